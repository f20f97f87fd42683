/*
 * Builds one order-confirmation row per shop. It fills shipping, goods count and a remark box,
 * then inflates a sub-row for each of the shop's goods into ll_all, adding up the shop's discount
 * and total with BigDecimal as it goes. A shop with more than three goods shows only the first
 * three, plus an ll_more row whose click reveals the rest. The remark box's TextWatcher rejects
 * inserted text that containsEmoji flags by restoring the text saved in beforeTextChanged, and it
 * copies every accepted change into the shop's remarks field, so the remark survives view
 * recycling. setsalemark labels each goods row with its promotion tag and title, and mul2 computes
 * each count × price product.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.NativeGoods;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
import com.brameria.intelligentCommunity.util.LoaderImageView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 我的邻里订单商品列表adapter
 *
 */
public class NativeMakeOrderAdapter extends ArrayListAdapter<NativeShops> {
    /**
     * These three are adapter fields, so the watchers of all rows share them. resetText is true
     * only between the rollback's setText and the nested onTextChanged call that setText causes.
     */
    private int cursorPos;
    private boolean resetText;
    private String inputAfterText;

    public NativeMakeOrderAdapter(Activity context) {
        super(context);
    }

    private int index;
    private String mcheatflag;


    /**
     * Reassigned on every getView call, so a click callback that needs this row's views must first
     * copy them into final locals, as llAll and llMore do.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ll_nativemakeorder, null);
            holder = new ViewHolder();
            holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
            holder.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.tv_yunfei = (TextView) convertView.findViewById(R.id.tv_yunfei);
            holder.tv_youhui = (TextView) convertView.findViewById(R.id.tv_youhui);
            holder.tv_goodsnum = (TextView) convertView.findViewById(R.id.tv_goodsnum);
            holder.tv_allprice = (TextView) convertView.findViewById(R.id.tv_allprice);
            holder.et_beizhu = (EditText) convertView.findViewById(R.id.et_beizhu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The goods list must be non-null, since its size is read below.
        final NativeShops nativeShops = mList.get(position);
        final List<NativeGoods> goodsList = nativeShops.goods;
        final EditText beizhu = holder.et_beizhu;
        holder.tv_yunfei.setText("快递包邮");
        holder.tv_goodsnum.setText("共" + nativeShops.counts + "件商品");
        // A recycled box still carries the previous shop's watcher and text, so both are replaced.
        if (beizhu.getTag() instanceof TextWatcher) {
            beizhu.removeTextChangedListener((TextWatcher) beizhu.getTag());
        }
        // Set before the new watcher is attached, so loading the saved remark neither runs the
        // emoji check nor writes back to remarks.
        beizhu.setText(nativeShops.remarks);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // While a rollback is in progress the pre-edit snapshot is left alone, so it still
                // holds the last accepted text.
                if (!resetText) {
                    cursorPos = beizhu.getSelectionEnd();
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!resetText) {
                    // Every edit that inserts text is checked, over the whole inserted slice.
                    if (count > 0) {
                        // For example, pasting "ab" at index 3 gives start 3 and count 2, so the
                        // slice is s[3, 5).
                        CharSequence input = s.subSequence(start, start + count);

                        if (containsEmoji(input.toString())) {

                            // Set before setText, because setText calls this watcher again
                            // synchronously. The nested onTextChanged takes the else branch and
                            // clears the flag, so the restored text is not checked again.
                            resetText = true;
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            Toast.makeText(context, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
                            beizhu.setText(inputAfterText);
                            CharSequence text = beizhu.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Puts the cursor at the end of the restored text rather than
                                // where the rejected insert was.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    // Consumes the flag for the rollback's own change, so the next user edit is
                    // checked again.
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String bztexts = s.toString();
                // Also runs after a rollback, so remarks ends up holding the restored text, not
                // the rejected input.
                nativeShops.remarks = bztexts;
            }
        };
        beizhu.addTextChangedListener(watcher);
        // The tag keeps the watcher so the next bind of this recycled view can detach it.
        beizhu.setTag(watcher);
        // youhuiSum stays null until a goods with a promotion is added. That null is what lets the
        // fallback labels below appear only while no discount has been counted.
        BigDecimal youhuiSum = null;
        BigDecimal allSum = BigDecimal.ZERO;
        if (goodsList.size() <= 3) {
            // Clears the sub-rows of a recycled row before adding this shop's goods.
            holder.ll_all.removeAllViews();
            holder.ll_more.setVisibility(View.GONE);
            for (int i = 0; i < goodsList.size(); i++) {
                View view = inflater.inflate(R.layout.item_ll_makeordergoods, null);
                final NativeGoods goods = goodsList.get(i);
                ImageView nv_shangpintupian = (ImageView) view.findViewById(R.id.nv_shangpintupian);
                TextView tv_shangpinmingcheng = (TextView) view.findViewById(R.id.tv_shangpinmingcheng);
                TextView tv_shangpinmiaoshu = (TextView) view.findViewById(R.id.tv_shangpinmiaoshu);
                TextView tv_shangpindanjia = (TextView) view.findViewById(R.id.tv_shangpindanjia);
                TextView tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
                TextView tv_sale_on_state = (TextView) view.findViewById(R.id.tv_sale_on_state);
                TextView tv_sale_state = (TextView) view.findViewById(R.id.tv_sale_state);
                LoaderImageView.loadimage(goods.img, nv_shangpintupian, SoftApplication.imageLoaderOptions);

                tv_shangpinmiaoshu.setText(goods.color);
                // cheapFlag must be non-null, since equals is called on it. tv_youhui and
                // tv_allprice are per shop, so the goods loop adds each goods into the shop's sums.
                // Any flag other than "1"–"3" leaves both views as they were.
                if (goods.cheapFlag.equals("1")) {
                    if (goods.promotionInfo != null) {
                        BigDecimal yuanjia = new BigDecimal(goods.price);
                        BigDecimal xianjia = new BigDecimal(goods.promotionInfo.price);
                        // Example: price "10.00", promotion price "8.00", count 2. The difference
                        // is 2.00, so b1 = 4.00, and the total below grows by 2 × 8.00 = 16.00.
                        // Both prices must be numeric strings, or the BigDecimal constructor
                        // throws NumberFormatException.
                        BigDecimal b1 = new BigDecimal(mul2(goods.count, yuanjia.subtract(xianjia) + ""));
                        youhuiSum = youhuiSum == null ? b1 : youhuiSum.add(b1);
                        //商品的优惠价格
                        holder.tv_youhui.setText("¥" + youhuiSum);
                        //商品的合计价格
                        allSum = allSum.add(new BigDecimal(mul2(goods.count, goods.promotionInfo.price + "")));
                        holder.tv_allprice.setText("¥ " + allSum);
                    } else {
                        // The label appears only before any discount is counted, so it never
                        // replaces a sum already shown.
                        if (youhuiSum == null) holder.tv_youhui.setText("无可用优惠");
                        allSum = allSum.add(new BigDecimal(mul2(goods.count, goods.price + "")));
                        holder.tv_allprice.setText("¥ " + allSum);
                    }
                } else if (goods.cheapFlag.equals("2")) {
                    if (youhuiSum == null) holder.tv_youhui.setText("尚不能享受优惠");
                    allSum = allSum.add(new BigDecimal(mul2(goods.count, goods.price + "")));
                    holder.tv_allprice.setText("¥ " + allSum);
                } else if (goods.cheapFlag.equals("3")) {
                    if (youhuiSum == null) holder.tv_youhui.setText("无可用优惠");
                    allSum = allSum.add(new BigDecimal(mul2(goods.count, goods.price + "")));
                    holder.tv_allprice.setText("¥ " + allSum);
                }

                tv_shangpindanjia.setText("¥" + goods.price);
                tv_shuliang.setText("x " + goods.count);
                holder.ll_all.addView(view);
                setsalemark(goods, tv_sale_on_state, tv_sale_state, tv_shangpinmingcheng);
            }


        } else {
            // With more than three goods, every goods is still inflated and added, but rows from
            // index 3 on are hidden.
            holder.ll_all.removeAllViews();
            holder.ll_more.setVisibility(View.VISIBLE);
            for (int i = 0; i < goodsList.size(); i++) {
                final View view = inflater.inflate(R.layout.item_ll_makeordergoods, null);
                final NativeGoods goods = goodsList.get(i);
                ImageView nv_shangpintupian = (ImageView) view.findViewById(R.id.nv_shangpintupian);
                TextView tv_shangpinmingcheng = (TextView) view.findViewById(R.id.tv_shangpinmingcheng);
                TextView tv_sale_on_state = (TextView) view.findViewById(R.id.tv_sale_on_state);
                TextView tv_sale_state = (TextView) view.findViewById(R.id.tv_sale_state);
                TextView tv_shangpinmiaoshu = (TextView) view.findViewById(R.id.tv_shangpinmiaoshu);
                TextView tv_shangpindanjia = (TextView) view.findViewById(R.id.tv_shangpindanjia);
                TextView tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
                LoaderImageView.loadimage(goods.img, nv_shangpintupian, SoftApplication.imageLoaderOptions);

                tv_shangpinmiaoshu.setText(goods.color);
                if (goods.cheapFlag.equals("1")) {
                    if (goods.promotionInfo != null) {
                        BigDecimal yuanjia = new BigDecimal(goods.price);
                        BigDecimal xianjia = new BigDecimal(goods.promotionInfo.price);
                        BigDecimal b1 = new BigDecimal(mul2(goods.count, yuanjia.subtract(xianjia) + ""));
                        youhuiSum = youhuiSum == null ? b1 : youhuiSum.add(b1);
                        //tv_youhui商品的优惠价格
                        holder.tv_youhui.setText("¥" + youhuiSum);
                        allSum = allSum.add(new BigDecimal(mul2(goods.count, goods.promotionInfo.price + "")));
                    } else {
                        if (youhuiSum == null) holder.tv_youhui.setText("无可用优惠");
                        allSum = allSum.add(new BigDecimal(mul2(goods.count, goods.price + "")));
                    }
                } else if (goods.cheapFlag.equals("2")) {
                    if (youhuiSum == null) holder.tv_youhui.setText("尚不能享受优惠");
                    allSum = allSum.add(new BigDecimal(mul2(goods.count, goods.price + "")));
                } else if (goods.cheapFlag.equals("3")) {
                    if (youhuiSum == null) holder.tv_youhui.setText("无可用优惠");
                    allSum = allSum.add(new BigDecimal(mul2(goods.count, goods.price + "")));
                }
                // Rewritten after each goods, so once the loop ends it shows the whole shop's sum.
                holder.tv_allprice.setText("¥ " + allSum);
                tv_shangpindanjia.setText("¥" + goods.price);
                tv_shuliang.setText("x " + goods.count);
                holder.ll_all.addView(view);
                setsalemark(goods, tv_sale_on_state, tv_sale_state, tv_shangpinmingcheng);
                if (i < 3) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    // Copied into final locals so the handler works on this row's layouts, not on
                    // whatever holder points to later.
                    final LinearLayout llAll = holder.ll_all;
                    final LinearLayout llMore = holder.ll_more;
                    // Registered again for each hidden goods. Every registration does the same
                    // thing, and the last one stays on the view.
                    holder.ll_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 展开全部隐藏的商品
                            for (int j = 0; j < llAll.getChildCount(); j++) {
                                // Shows every child, including the first three, which are already
                                // visible.
                                llAll.getChildAt(j).setVisibility(View.VISIBLE);
                            }
                            llMore.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
        return convertView;
    }


    /**
     * Caches the shop-level views of a row. Goods sub-row views are looked up afresh because they
     * are re-inflated on each bind.
     */
    public class ViewHolder {
        LinearLayout ll_all;
        LinearLayout ll_more;
        ImageView iv_more;
        TextView tv_yunfei, tv_youhui, tv_goodsnum, tv_allprice;
        EditText et_beizhu;
    }

    /**
     * 给商品添上标签
     *
     * @param goods
     */
    private void setsalemark(final NativeGoods goods, TextView tv_sale_on_state, TextView tv_sale_state, TextView tv_name) {
        // With a promotion, the name shows the promotion title instead of goods.title. Only
        // cheapFlag "1" shows a tag, and then tag must be non-null because its length is read.
        if (goods.promotionInfo != null) {
            tv_name.setText(goods.promotionInfo.title);
            if (goods.cheapFlag.equals("1")) {
                // Type 1 puts the tag in tv_sale_state; any other type puts it in tv_sale_on_state
                // and hides tv_sale_state.
                if (goods.promotionInfo.type == 1) {
                    tv_sale_state.setVisibility(View.VISIBLE);
                    tv_sale_on_state.setVisibility(View.INVISIBLE);
                    tv_sale_state.setText(goods.promotionInfo.tag);
                    // The run of leading blanks before the title widens as the tag gets longer,
                    // from 1 to 5 characters; tags of six or more characters get the widest run. A
                    // null title leaves the name empty.
                    if (goods.promotionInfo.tag.length() == 1) {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　  " + goods.promotionInfo.title);
                    } else if (goods.promotionInfo.tag.length() == 2) {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　 " + goods.promotionInfo.title);
                    } else if (goods.promotionInfo.tag.length() == 3) {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　    " + goods.promotionInfo.title);
                    } else if (goods.promotionInfo.tag.length() == 4) {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　       " + goods.promotionInfo.title);
                    } else if (goods.promotionInfo.tag.length() == 5) {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　　      " + goods.promotionInfo.title);
                    } else {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　　         " + goods.promotionInfo.title);
                    }
                } else {
                    tv_sale_state.setVisibility(View.INVISIBLE);
                    tv_sale_on_state.setVisibility(View.VISIBLE);
                    tv_sale_on_state.setText(goods.promotionInfo.tag);
                    if (goods.promotionInfo.tag.length() == 1) {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　   " + goods.promotionInfo.title);
                    } else if (goods.promotionInfo.tag.length() == 2) {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　　 " + goods.promotionInfo.title);
                    } else if (goods.promotionInfo.tag.length() == 3) {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　　     " + goods.promotionInfo.title);
                    } else if (goods.promotionInfo.tag.length() == 4) {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　　　   " + goods.promotionInfo.title);
                    } else if (goods.promotionInfo.tag.length() == 5) {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　　　　  " + goods.promotionInfo.title);
                    } else {
                        tv_name.setText(goods.promotionInfo.title == null ? "" : "　　　　　     " + goods.promotionInfo.title);
                    }
                }
            } else {
                // Other flags hide both tag views but keep the promotion title as the name.
                tv_sale_on_state.setVisibility(View.INVISIBLE);
                tv_sale_state.setVisibility(View.INVISIBLE);
            }
            // Styles tv_sale_on_state by type even when it is hidden. Type 1 clears the left icon;
            // types outside 1–6 keep the fresh layout's defaults, since the goods row was just
            // inflated.
            switch (goods.promotionInfo.type) {
                case 1:
                    tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tv_sale_on_state.setBackgroundResource(R.drawable.mark_red_round_corner_bg);
                    break;
                case 2:
                    tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark005, 0, 0, 0);
                    tv_sale_on_state.setBackgroundResource(R.drawable.mark_pink_round_corner_bg);
                    break;
                case 3:
                    tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark006, 0, 0, 0);
                    tv_sale_on_state.setBackgroundResource(R.drawable.mark_blue_round_corner_bg);
                    break;
                case 4:
                    tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark004, 0, 0, 0);
                    tv_sale_on_state.setBackgroundResource(R.drawable.mark_yellow_round_corner_bg);
                    break;
                case 5:
                    tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark003, 0, 0, 0);
                    tv_sale_on_state.setBackgroundResource(R.drawable.mark_green_round_corner_bg);
                    break;
                case 6:
                    tv_sale_on_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mark002, 0, 0, 0);
                    tv_sale_on_state.setBackgroundResource(R.drawable.mark_red_round_corner_bg);
                    break;
            }


        } else {
            // Without a promotion the row shows the plain goods title and no tag.
            tv_sale_on_state.setVisibility(View.INVISIBLE);
            tv_sale_state.setVisibility(View.INVISIBLE);
            tv_name.setText(goods.title);
        }
    }

    /**
     * Returns true at the first char that fails isEmojiCharacter or equals 0x263A; an empty string
     * returns false. It works on single UTF-16 chars, and each surrogate half (0xD800–0xDFFF) lies
     * outside every accepted range, so any character stored as a surrogate pair is reported.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint) || !isEmojiCharacter1(codePoint)) {
                //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * True for NUL, tab, LF and CR, and for chars in 0x20–0xD7FF or 0xE000–0xFFFD. Other control
     * chars, surrogates, 0xFFFE and 0xFFFF give false.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));

    }

    /**
     * False only for the single char 0x263A.
     */
    private static boolean isEmojiCharacter1(char codePoint) {
        return codePoint != 0x263a;
    }


    //商品*的逻辑计算金额
    public String mul2(int count, String price) {
        // count goes through a string so the product stays exact, and the result keeps the price's
        // scale: mul2(3, "2.50") returns "7.50". A non-numeric price throws NumberFormatException.
        BigDecimal bd1 = new BigDecimal(count + "");
        BigDecimal bd2 = new BigDecimal(price);
        return bd1.multiply(bd2).toString();
    }
}
