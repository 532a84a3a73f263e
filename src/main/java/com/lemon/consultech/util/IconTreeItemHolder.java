/*
 * Supplies the tree library's per-node view. For each node it inflates a small layout and copies
 * the node's IconTreeItem into two text views; the item also carries the address a tap can open.
 */
package com.lemon.consultech.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lemon.consultech.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * The view of one documents tree node: its icon character and its title.
 */
public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        // Inflated without a parent because the tree library attaches the returned view itself.
        // Below, icon goes through setText(int), which looks it up as a string resource id, so it
        // must name one.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);
        ((TextView) view.findViewById(R.id.icon)).setText(value.icon);
        ((TextView) view.findViewById(R.id.node_value)).setText(value.text);
        return view;
    }

    /**
     * Value object handed to each TreeNode; the holder reads icon and text from it when it builds
     * the node's view.
     */
    public static class IconTreeItem {
        public int icon;
        public String text;
        public String url;

        public IconTreeItem(int icon, String text, String url) {
            this.icon = icon;
            this.text = text;
            this.url = url;
        }
    }
}
