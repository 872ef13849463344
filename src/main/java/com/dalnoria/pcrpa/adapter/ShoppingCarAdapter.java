/*
 * Shows the shopping cart's lines and lets the user change each quantity with add and reduce
 * buttons or by typing, keeping it between the item's minimum and its inventory. Accepted changes
 * are written into the item in the adapter's data and reported through UpdateCallBack.getQuantity.
 * Pressing reduce at the minimum reports getDetete instead and leaves the quantity alone. Each
 * row's price is the item code followed by PriceUtils' formatting of unit price times quantity.
 * setUpdateCallBack has to be called before any quantity changes, since the callback is used
 * without a null check.
 */
package com.dalnoria.pcrpa.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoria.pcrpa.R;
import com.dalnoria.pcrpa.bean.ShoppingCarInfo;
import com.dalnoria.pcrpa.uitls.BitmapFillet;
import com.dalnoria.pcrpa.uitls.PriceUtils;
import com.dalnoria.pcrpa.uitls.ToastUtils;
import com.bumptech.glide.Glide;
import com.youth.xframe.adapter.BaseRAdapter;
import com.youth.xframe.adapter.BaseRHolder;
import com.youth.xframe.adapter.RecyclerItem;

import java.util.List;

/**
 * 购物车
 */

public class ShoppingCarAdapter extends BaseRAdapter<ShoppingCarInfo> {
    private Context mContext;
    /**
     * Attached to rows only in onBind, so it reaches only the rows bound after it is set.
     */
    private RecyclerItem.OnItemLongClickView itemLongClickView;
    private RecyclerItem.OnItemChildViewClickListener listener;

    /**
     * Routes add_btn and reduce_btn clicks, told apart by view id, to upBtnDate with the row
     * position; clicks on any other view are ignored.
     */
    RecyclerItem.OnItemChildViewClickListener quantityBtnListener = new RecyclerItem.OnItemChildViewClickListener() {
        @Override
        public void onItemChildViewClick(View view, int position) {
            switch (view.getId()) {
                case R.id.add_btn://添加商品
                    upBtnDate(true, position);
                    break;
                case R.id.reduce_btn://减少商品
                    upBtnDate(false, position);
                    break;
            }
        }
    };

    public ShoppingCarAdapter(Context context, List<ShoppingCarInfo> list) {
        super(context, R.layout.item_shopping);
        mContext = context;

        addData(list);
    }

    @Override
    protected void onBind(BaseRHolder holder, ShoppingCarInfo shoppingCarInfo, int position) {

        ((TextView) holder.getView(R.id.title_text)).setText(shoppingCarInfo.getName());
        TextView tvOption = holder.getView(R.id.option_text);
        TextView tvModel = holder.getView(R.id.model_text);
        if (shoppingCarInfo.getOption() == null || shoppingCarInfo.getOption().equals("")) {
            tvOption.setText(mContext.getString(R.string.spec_));
        } else {
            List<ShoppingCarInfo.OptionInfo> option = shoppingCarInfo.getOption();
            for (int i = 0; i < option.size(); i++) {
                tvOption.setText(mContext.getString(R.string.spec_) + option.get(i).getName() + ":" + option.get(i).getValue());
            }
            if (option.size() == 0) {
                tvOption.setText(mContext.getString(R.string.spec_));
            }
        }
        // No model, or an empty one, shows the model_ label alone.
        if (shoppingCarInfo.getModel() == null || shoppingCarInfo.getModel().equals("")) {
            tvModel.setText(mContext.getString(R.string.model_));
        } else {
            tvModel.setText(mContext.getString(R.string.model_) + shoppingCarInfo.getModel());
        }

        EditText editText = holder.getView(R.id.num_edit);
        // The watcher of the field's previous bind goes before the text is set, so each field
        // has only this bind's watcher.
        editText.removeTextChangedListener((TextWatcher) editText.getTag());
        editText.setText(String.valueOf(shoppingCarInfo.getQuantity()));
        // Puts the cursor after the last digit, e.g. a quantity of 12 puts it at index 2.
        editText.setSelection(String.valueOf(shoppingCarInfo.getQuantity()).length());

        ((TextView) holder.getView(R.id.price_text)).setText(shoppingCarInfo.getCode() + PriceUtils.getPrice(shoppingCarInfo.getPrice() * shoppingCarInfo.getQuantity()));

        if (itemLongClickView != null)
            holder.setOnItemLongClickListener(itemLongClickView);

        if (quantityBtnListener != null) {
            holder.setOnClickListener(R.id.reduce_btn, quantityBtnListener);
            holder.setOnClickListener(R.id.add_btn, quantityBtnListener);
        }
        // A new watcher is made on each bind; it captures this holder and the bound item, whose
        // minimum, inventory, price and code it uses.
        TextWatcher watcher = new TextWatcher() {//数量输入监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The row is read by its position now, which changes when a line above is deleted.
                int position = holder.getAdapterPosition();
                // The stored quantity is read from the item now at this position, while the limits
                // and the price come from the item captured at bind.
                ShoppingCarInfo currentInfo = getData().get(position);
                // Clearing the field puts back the minimum, then stores, reports and prices it;
                // the setText call first runs this watcher again with the minimum as its text.
                if (s.toString().equals("")) {
                    ((EditText) holder.getView(R.id.num_edit)).setText(shoppingCarInfo.getMinimum() + "");
                    getData().get(position).setQuantity(shoppingCarInfo.getMinimum());
                    updateCallBack.getQuantity(position, shoppingCarInfo.getMinimum());
                    ToastUtils.show("此物品最小訂單量為" + shoppingCarInfo.getMinimum());
                    ((TextView) holder.getView(R.id.price_text)).setText(shoppingCarInfo.getCode()
                            + PriceUtils.getPrice(shoppingCarInfo.getPrice() * shoppingCarInfo.getMinimum()));
                    return;
                }
                // The field takes digits only. Digits beyond the int range count as the largest
                // int, so they meet the inventory check below instead of throwing.
                int number;
                try {
                    number = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    number = Integer.MAX_VALUE;
                }

                // Returns when the text equals the stored quantity, so a re-entry from a setText
                // whose value is already stored goes no further.
                if (currentInfo.getQuantity() == number) {
                    return;
                }
                if (number < shoppingCarInfo.getMinimum()) {
                    int qty = shoppingCarInfo.getMinimum();
                    ((EditText) holder.getView(R.id.num_edit)).setText(qty + "");
                    getData().get(position).setQuantity(qty);
                    updateCallBack.getQuantity(position, qty);
                    ToastUtils.show("此物品最小訂單量為" + shoppingCarInfo.getMinimum());
                    ((TextView) holder.getView(R.id.price_text)).setText(shoppingCarInfo.getCode()
                            + PriceUtils.getPrice(shoppingCarInfo.getPrice() * shoppingCarInfo.getMinimum()));
                    return;
                }

                // A number above the inventory is not stored here. The setText runs the watcher
                // again with the inventory, which passes every check and is stored and reported
                // then. For example, with inventory 5, stored 4 and input 9, a toast shows, the
                // text becomes 5, and the re-entry stores 5 and calls getQuantity with 5.
                if (number > shoppingCarInfo.getInventory()) {
                    ToastUtils.show("此物品現庫存量為" + shoppingCarInfo.getInventory());
                    ((EditText) holder.getView(R.id.num_edit)).setText(shoppingCarInfo.getInventory() + "");
                    ((TextView) holder.getView(R.id.price_text)).setText(shoppingCarInfo.getCode()
                            + PriceUtils.getPrice(shoppingCarInfo.getPrice() * shoppingCarInfo.getInventory()));
                    return;
                }
                // A number within range is stored, priced and reported, e.g. minimum 1, inventory
                // 10 and input 4 store 4 and show the price times 4.
                getData().get(position).setQuantity(number);
                ((TextView) holder.getView(R.id.price_text)).setText(shoppingCarInfo.getCode() +
                        PriceUtils.getPrice(shoppingCarInfo.getPrice() * number));
                updateCallBack.getQuantity(position, Integer.parseInt(s.toString()));
            }

        };
        // The tag holds this watcher so that the next bind of the same field can remove it first.
        editText.setTag(watcher);
        editText.addTextChangedListener(watcher);
        ImageView goodsImg = holder.getView(R.id.goods_img);
        // Thumb must not be null. An empty thumb shows the default picture rounded by
        // BitmapFillet and starts no Glide load, which would put the plain placeholder over it.
        // The view's earlier load is cleared first, so it can't land on this row.
        if (shoppingCarInfo.getThumb().equals("")) {
            Glide.clear(goodsImg);
            goodsImg.setImageBitmap(BitmapFillet.fillet(BitmapFillet.ALL,
                    BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.img_noting), 10));
            return;
        }
        // Without a context, a non-empty thumb is not loaded and the view keeps what it showed
        // before.
        if (mContext == null)
            return;
        Glide.with(mContext)
                .load(shoppingCarInfo.getThumb())
                .placeholder(R.mipmap.img_noting)
                .fitCenter()
                .into(goodsImg);

    }

    /**
     * 长按事件
     */
    public void setItemLongClickView(RecyclerItem.OnItemLongClickView onItemLongClickListener) {
        this.itemLongClickView = onItemLongClickListener;
    }

    public void setOnItemChildViewClickListener(RecyclerItem.OnItemChildViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setUpdateCallBack is called; any quantity change before then throws a
     * NullPointerException.
     */
    private UpdateCallBack updateCallBack;

    public void setUpdateCallBack(UpdateCallBack updateCall) {
        updateCallBack = updateCall;
    }

    /**
     * getQuantity receives each newly stored quantity with its position; getDetete receives the
     * position and the minimum when reduce is pressed at the minimum.
     */
    public interface UpdateCallBack {

        public void getQuantity(int position, int quantity);

        public void getDetete(int position, int quantity);
    }

    /**
     * Steps a quantity by one within its bounds, passes the changed item to itemChang and then
     * reports it. For example, with minimum 1 and inventory 5, add at 5 shows the inventory toast,
     * reduce at 3 stores 2, and reduce at 1 calls getDetete(pos, 1). A quantity below the minimum
     * is left as it is.
     */
    private void upBtnDate(Boolean isAdd, int pos) {
        ShoppingCarInfo shoppingCarInfo = getData().get(pos);

        int qty = shoppingCarInfo.getQuantity();
        if (isAdd) {//+
            if (qty < shoppingCarInfo.getInventory()) {
                qty++;
                shoppingCarInfo.setQuantity(qty);
                itemChang(shoppingCarInfo, pos);
                updateCallBack.getQuantity(pos, qty);
            } else {
                ToastUtils.show("此物品現庫存量為" + shoppingCarInfo.getInventory());
            }
        } else {//-
            if (qty > shoppingCarInfo.getMinimum()) {
                qty--;
                shoppingCarInfo.setQuantity(qty);
                itemChang(shoppingCarInfo, pos);
                updateCallBack.getQuantity(pos, qty);
            }else if (qty == shoppingCarInfo.getMinimum()){
                updateCallBack.getDetete(pos,shoppingCarInfo.getMinimum());
            }
        }
    }


}
