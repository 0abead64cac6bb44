// Stand-in for tess-two's ResultIterator over the symbols the TessBaseAPI stand-in read.
package com.googlecode.tesseract.android;

import android.graphics.Rect;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ResultIterator {
    private final List<String> symbols;
    private final List<Rect> boxes;
    private int index;

    ResultIterator(List<String> symbols, List<Rect> boxes) {
        this.symbols = symbols;
        this.boxes = boxes;
    }

    public void begin() {
        index = 0;
    }

    /**
     * Ignores level and always steps one symbol; tess-two's iterator steps by the unit the level
     * names.
     */
    public boolean next(int level) {
        index++;
        return index < symbols.size();
    }

    public Rect getBoundingRect(int level) {
        return index < boxes.size() ? new Rect(boxes.get(index)) : new Rect();
    }

    /** The choices for the current symbol; makebox reports no confidence, so it is NaN. */
    public List<Pair<String, Double>> getChoicesAndConfidence(int level) {
        List<Pair<String, Double>> choices = new ArrayList<>();
        if (index < symbols.size()) {
            choices.add(new Pair<>(symbols.get(index), Double.NaN));
        }
        return choices;
    }

    public void delete() {
        symbols.clear();
        boxes.clear();
    }
}
