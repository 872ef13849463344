/*
 * Gives fragments a fixed setup order: the subclass supplies a layout id, gets its inflated root
 * in onInitView, and then receives onInit once the activity exists. It also offers one shared
 * loading dialog and a CompositeDisposable that is cleared when the fragment is destroyed.
 */
package com.dalnoria.pcrpa.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tu.loadingdialog.LoadingDailog;
import com.dalnoria.pcrpa.R;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {
    private LoadingDailog progressDailog;
    /** The requests that subclasses start; those still running are disposed of in onDestroy. */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here, because attachToRoot is false; the fragment manager adds
        // it to the container.
        return inflater.inflate(onSetContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onInitView runs before onInit, so view references are ready when setup logic in onInit
        // runs.
        onInitView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInit(savedInstanceState);
    }

    public void showProgressDailog() {
        // The dialog is built once, on first use, and then reused; it can be closed with back or
        // by touching outside it.
        if (progressDailog == null) {
            progressDailog = new LoadingDailog.Builder(getContext()).setMessage(getString(R.string.loading)).setCancelable(true).setCancelOutside(true).create();
        }
        progressDailog.show();
    }

    public void dismissProgressDailog() {
        // Calling this when no dialog was ever shown, or when it is already hidden, does nothing.
        if (progressDailog != null && progressDailog.isShowing()) {
            progressDailog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    protected abstract int onSetContentView();

    protected abstract void onInitView(View rootView);

    protected abstract void onInit(@Nullable Bundle savedInstanceState);
}
