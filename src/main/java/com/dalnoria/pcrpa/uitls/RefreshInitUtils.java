/*
 * Loads every ClassicsHeader and ClassicsFooter label from the app's string resources, then tunes
 * the header, footer and layout passed in. Each string is read through
 * ApplicationCenter.getInstance(), so this must run once that instance can serve resources.
 */
package com.dalnoria.pcrpa.uitls;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.application.ApplicationCenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class RefreshInitUtils {

    public static void initFresh(SmartRefreshLayout layout, ClassicsHeader header, ClassicsFooter footer) {
        // These labels are static fields on the library classes, so one call sets the text shared
        // by every header and footer in the process, not only the ones passed in.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = ApplicationCenter.getInstance().getString(R.string.c_header_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = ApplicationCenter.getInstance().getString(R.string.c_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = ApplicationCenter.getInstance().getString(R.string.c_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = ApplicationCenter.getInstance().getString(R.string.c_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = ApplicationCenter.getInstance().getString(R.string.c_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = ApplicationCenter.getInstance().getString(R.string.c_header_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = ApplicationCenter.getInstance().getString(R.string.c_header_update);
        ClassicsHeader.REFRESH_HEADER_SECOND_FLOOR = ApplicationCenter.getInstance().getString(R.string.c_header_secondary);

        ClassicsFooter.REFRESH_FOOTER_PULLUP = ApplicationCenter.getInstance().getString(R.string.c_footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = ApplicationCenter.getInstance().getString(R.string.c_footer_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = ApplicationCenter.getInstance().getString(R.string.c_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = ApplicationCenter.getInstance().getString(R.string.c_footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = ApplicationCenter.getInstance().getString(R.string.c_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = ApplicationCenter.getInstance().getString(R.string.c_footer_failed);
        // Hides the last-update time line under the header text.
        header.setEnableLastTime(false);
        // A finish duration of zero means the footer does not linger in its finished state after
        // loading completes.
        footer.setFinishDuration(0);
        // Lets the content scroll once a refresh or load has completed.
        layout.setEnableScrollContentWhenRefreshed(true);
    }
}
