/*
 * Handles the navigation menu's buttons. Close finishes the menu, the guide and policy rows open a
 * sub view with a URL from resources, and the hidden button counts rapid taps to open hidden admin
 * registration.
 */
package com.welvinor.bsocr.ui;

import android.view.View;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.log.Logger;

class NaviMenuClickListener implements View.OnClickListener {
    final NaviMenu_Activity activity;

    NaviMenuClickListener(NaviMenu_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClose) { // 닫기 버튼 누를 때...
            activity.finish();
        } else if (v.getId() == R.id.btnHidden) { // Hidden 버튼 누를 때...
            // The button is disabled while a tap is counted and enabled again at the end, except
            // after opening the admin screen, which returns early.
            activity.hiddenButton.setEnabled(false);

            // Taps are counted against the first tap of a burst: lastClickTime is only reset once
            // more than 3000 ms have passed, so eight taps within three seconds of the first open
            // the admin screen. A tap exactly 3000 ms later matches neither branch and changes
            // nothing.
            if (System.currentTimeMillis() < activity.lastClickTime + 3000) {
                activity.clickCount++;
                Logger.logError("HCI", "Hidden : OnClickListener : "
                        + activity.clickCount);

                if (activity.clickCount >= 8) {
                    activity.clickCount = 0;

                    // 히든 관리자 등록 단말 관리용 액티비티를 실행한다.
                    activity.openHiddenAdmin();
                    return;
                }
            } else if (System.currentTimeMillis() > activity.lastClickTime + 3000) {
                activity.lastClickTime = System.currentTimeMillis();
                activity.clickCount = 1;

                Logger.logError("HCI", "Hidden : OnClickListener : "
                        + activity.clickCount);
            }

            activity.hiddenButton.setEnabled(true);
        } else if (v.getId() == R.id.ll_navi_menu_guide) { // 사용법 누를 때...
            activity.openSubView(activity
                    .getString(R.string.navi_sub_menu_page_url_use));
        } else if (v.getId() == R.id.ll_navi_menu_agree) { // 개인정보취급방침 누를 때...
            activity.openSubView(activity
                    .getString(R.string.navi_sub_menu_page_url_policy));
        }

    }
}
