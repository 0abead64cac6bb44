// Stand-in for tess-two's TessBaseAPI: hands recognition on to Debian's tesseract command
// (tesseract-ocr). The maker's OCR-A model is not available, so Debian's English model stands in;
// the page-segmentation mode and the variables (the blacklist) are passed on. Per-symbol boxes
// come from tesseract's makebox output.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TessBaseAPI {
    public static final int OEM_TESSERACT_ONLY = 0;

    public static final class PageSegMode {
        public static final int PSM_SPARSE_TEXT = 11;
    }

    public static final class PageIteratorLevel {
        public static final int RIL_SYMBOL = 4;
    }

    private int pageSegMode = 3;
    private final Map<String, String> variables = new LinkedHashMap<>();
    private File image;
    private int imageHeight;
    private final List<String> symbols = new ArrayList<>();
    private final List<Rect> boxes = new ArrayList<>();

    /**
     * Ignores all three arguments and always returns true; tess-two's init loads the language data
     * under datapath and returns false when that fails.
     */
    public boolean init(String datapath, String language, int ocrEngineMode) {
        return true;
    }

    public void setPageSegMode(int mode) {
        this.pageSegMode = mode;
    }

    /**
     * Always true here; Tesseract returns false for a variable name it does not know.
     */
    public boolean setVariable(String var, String value) {
        variables.put(var, value);
        return true;
    }

    public void setImage(Bitmap bitmap) {
        clear();
        try {
            image = File.createTempFile("tess", ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            imageHeight = bitmap.getHeight();
        } catch (IOException e) {
            image = null;
        }
    }

    /** Runs the recognition; the text is the recognized symbols in reading order. */
    public String getUTF8Text() {
        symbols.clear();
        boxes.clear();
        if (image == null) {
            return "";
        }
        String base = image.getPath() + ".out";
        List<String> command = new ArrayList<>(List.of("tesseract", image.getPath(), base, "-l", "eng", "--psm", String.valueOf(pageSegMode)));
        for (Map.Entry<String, String> v : variables.entrySet()) {
            command.add("-c");
            command.add(v.getKey() + "=" + v.getValue());
        }
        command.add("makebox");
        StringBuilder text = new StringBuilder();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getInputStream().readAllBytes();
            process.waitFor();
            File box = new File(base + ".box");
            for (String line : Files.readAllLines(box.toPath(), StandardCharsets.UTF_8)) {
                // symbol left bottom right top page, with the origin at the bottom left
                String[] f = line.split(" ");
                if (f.length < 6) {
                    continue;
                }
                symbols.add(f[0]);
                boxes.add(new Rect(Integer.parseInt(f[1]), imageHeight - Integer.parseInt(f[4]), Integer.parseInt(f[3]), imageHeight - Integer.parseInt(f[2])));
                // Symbols are joined with no spaces or line breaks, unlike Tesseract's text, which
                // keeps them between words and lines.
                text.append(f[0]);
            }
            box.delete();
        } catch (IOException | InterruptedException e) {
            symbols.clear();
            boxes.clear();
        }
        return text.toString();
    }

    public ResultIterator getResultIterator() {
        return new ResultIterator(new ArrayList<>(symbols), new ArrayList<>(boxes));
    }

    public void clear() {
        if (image != null) {
            image.delete();
            image = null;
        }
    }

    public void end() {
        clear();
    }
}
