/*
 * Extends the shared activity base with a loading dialog that is built when first needed and with
 * a pool of RxJava subscriptions. Subclasses add their requests to the pool, and the pool is
 * cleared when the activity is destroyed.
 */
package com.dalnoria.pcrpa.base;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dalnoria.pcrpa.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 与 BaseFragmentActivity 相同的流程，另带加载对话框。
 */
public abstract class BaseActivity extends BaseFragmentActivity {
    private LoadingDailog progressDailog;
    /** The requests that subclasses start; those still running are disposed of in onDestroy. */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public void showProgressDailog() {
        // Built once on first use and reused after that; the user can cancel it with back or by
        // touching outside it.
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

    @Override
    protected void onDestroy() {
        // Clears the pool before the base teardown runs, so pending requests are dropped before
        // the activity finishes being destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
