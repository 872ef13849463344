package com.dalnoria.pcrpa.base;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dalnoria.pcrpa.R;

/**
 * 与 BaseFragmentActivity 相同的流程，另带加载对话框。
 */
public abstract class BaseActivity extends BaseFragmentActivity {
    private LoadingDailog progressDailog;

    public void showProgressDailog() {
        if (progressDailog == null) {
            progressDailog = new LoadingDailog.Builder(this).setMessage(getString(R.string.loading)).setCancelable(true).setCancelOutside(true).create();
        }
        progressDailog.show();
    }

    public void dismissProgressDailog() {
        if (progressDailog != null && progressDailog.isShowing()) {
            progressDailog.dismiss();
        }
    }
}
