/*
 * Shows the About screen, where the back control closes it and three of the info rows open the
 * in-app web activity on a page built by appending a path or route to a fixed site root.
 */
package com.dalnoria.pcrpa;

import android.content.Intent;
import android.view.View;

import com.dalnoria.pcrpa.base.BaseActivity;
import com.dalnoria.pcrpa.ui.WebAcitvity;

/**
 * 关于
 */
public class AboutView extends BaseActivity implements View.OnClickListener {
    @Override
    protected int onSetContentView() {
        return R.layout.view_about;
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onInitView() {
        findViewById(R.id.back_view).setOnClickListener(this);
        findViewById(R.id.shopping_method_layout).setOnClickListener(this);
        findViewById(R.id.logistics_service_layout).setOnClickListener(this);
        findViewById(R.id.news_center_layout).setOnClickListener(this);
        findViewById(R.id.partners_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case passes only the part after the site root, because gotoActvity supplies the
        // base, which already ends in a slash.
        switch (v.getId()){
            case R.id.back_view:
                finish();
                break;
            case R.id.shopping_method_layout://購物方法
                gotoActvity("index.php?route=information/information&information_id=43");
                break;
            case R.id.logistics_service_layout://物流服務
                gotoActvity("index.php?route=information/information&information_id=25");
                break;
            case R.id.news_center_layout://新聞中心
                // This suffix is already percent-encoded, so it is appended exactly as written,
                // with no further encoding.
                gotoActvity("TQUK%E8%AA%8D%E5%8F%AF%E4%B8%AD%E5%BF%83");
                break;
            case R.id.partners_layout://合作夥伴
                break;
        }
    }

    /**
     * 跳转到对应页面
     */
    private void gotoActvity(String address){
        // For example, the shopping-method row yields the base followed by its index.php route
        // with information_id=43.
        String url = "https://www.association.example/" + address;
        Intent intent = new Intent(this, WebAcitvity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
