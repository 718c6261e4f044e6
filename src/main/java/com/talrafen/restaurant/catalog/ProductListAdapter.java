/*
 * Supplies the rows of a product list: each row shows a product's first picture, its name, its
 * formatted price with currency, and its stock status. getView inflates item_product only when no
 * recycled row is offered, and it caches the four child views in a ViewHolder stored as the row's
 * tag. It then rebinds every field from the product at that position. Rows are reused, so each
 * branch resets whatever an earlier product may have set, such as a pending image load, a stock
 * label or a stock icon.
 */
package com.talrafen.restaurant.catalog;

import android.content.Context;
import android.net.Uri;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.catalog.rest.entities.CatalogueProduct;
import com.talrafen.restaurant.common.PriceFormatter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference, so getCount and getItem always read its current contents.
     */
    private List<CatalogueProduct> mItems;

    public ProductListAdapter(Context context, List<CatalogueProduct> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CatalogueProduct getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id stays tied to a product only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means no recycled row is available, so one is inflated without
        // attaching it to the parent; the parent adds it itself.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_product, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.product_img);
            viewHolder.name = convertView.findViewById(R.id.product_name);
            viewHolder.price = convertView.findViewById(R.id.product_price);
            viewHolder.inStock = convertView.findViewById(R.id.product_in_stock);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        CatalogueProduct currentProduct = mItems.get(position);

        // Only the first URL is used. A null or empty array goes to the placeholder branch, and a
        // failed load shows the same default drawable.
        if(currentProduct.getPicUrls() != null && currentProduct.getPicUrls().length >= 1) {
            Picasso.with(viewHolder.icon.getContext())
                    .load(Uri.parse(currentProduct.getPicUrls()[0]))
                    .error(VectorDrawableCompat.create(viewHolder.icon.getResources(), R.drawable.img_product_default, null))
                    .fit()
                    .centerCrop()
                    .into(viewHolder.icon);
        } else {
            // A recycled row may still have a load running for an earlier product; cancelling it
            // stops that image from landing on top of the placeholder.
            Picasso.with(viewHolder.icon.getContext()).cancelRequest(viewHolder.icon);
            viewHolder.icon.setImageDrawable(VectorDrawableCompat.create(viewHolder.icon.getResources(), R.drawable.img_product_default, null));
        }

        viewHolder.name.setText(currentProduct.getName());
        // The row shows the formatted price, then one space, then the product's currency string.
        viewHolder.price.setText(
                new StringBuilder()
                        .append(PriceFormatter.getTrueFormat(currentProduct.getPrice()))
                        .append(" ")
                        .append(currentProduct.getCurrency())
                        .toString()
        );

        // The Boolean is nullable and has three states. Null clears both the text and the icon, so
        // a reused row does not keep the previous product's label; the zeros mean no drawable on
        // any side.
        Boolean inStock = currentProduct.getInStock();
        if (inStock != null) {
            if(inStock) {
                viewHolder.inStock.setText(R.string.label_in_stock);
                viewHolder.inStock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_in_stock, 0, 0, 0);
            } else {
                viewHolder.inStock.setText(R.string.label_out_of_stock);
                viewHolder.inStock.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_out_of_stock, 0, 0, 0);
            }
        } else {
            viewHolder.inStock.setText(null);
            viewHolder.inStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so binding does not search the view tree each time.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView price;
        TextView inStock;
    }
}
