/*
 * Adapter for a grid of styles from one group. The group index picks a row of styleGroups, and
 * each cell shows the style at its position. A cell finds its drawable and its name string by
 * building resource names from the style number at runtime. It also tags the view with that
 * number, so a click handler can read it back.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import raltara.picturizeit.R;

public final class StyleGridAdapter extends BaseAdapter {
    public StyleGridAdapter(Context context, androidx.fragment.app.Fragment fragment, int group) {
        this.context = context;
        this.fragment = fragment;
        this.group = group;
    }

    @Override  // Adapter
    public final int getCount() {
        // group must be 0 to 6, or this throws ArrayIndexOutOfBoundsException. For example, group
        // 1 gives 6 cells.
        return this.styleGroups[this.group].length;
    }

    @Override  // Adapter
    public final Object getItem(int i) {
        // Items and ids are not used. Callers read the style number from the view's tag instead.
        return null;
    }

    @Override  // Adapter
    public final long getItemId(int i) {
        return 0;
    }

    @Override  // Adapter
    public final View getView(int position, View view, ViewGroup parent) {
        int imageId;
        int nameId;
        View itemView = view;
        // A recycled view is reused as is. Only a new cell is inflated, with no parent.
        if (itemView == null) {
            itemView = this.fragment.getLayoutInflater().inflate(R.layout.ai_grid_item, null);
        }
        ImageView imageView = itemView.findViewById(R.id.style_image);
        StringBuilder sb = new StringBuilder();
        sb.append("estilo");
        // For example, group 1 at position 2 holds style 26, which gives the drawable name
        // "estilo26" and, below, the string name "nombre_estilo_26".
        sb.append(this.styleGroups[this.group][position]);
        try {
            // getIdentifier returns 0 rather than throwing when no resource has that name.
            imageId = this.context.getResources().getIdentifier(sb.toString(), "drawable", this.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            imageId = -1;
        }
        imageView.setImageResource(imageId);
        TextView textView = itemView.findViewById(R.id.style_name);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("nombre_estilo_");
        sb2.append(this.styleGroups[this.group][position]);
        try {
            nameId = this.context.getResources().getIdentifier(sb2.toString(), "string", this.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            nameId = -1;
        }
        textView.setText(nameId);
        // The tag is the style number itself, not the position within the group.
        itemView.setTag(this.styleGroups[this.group][position]);
        return itemView;
    }

    public final androidx.fragment.app.Fragment fragment;
    public final Context context;
    public final int group;
    /**
     * One row per group. Entries are style numbers used to build resource names, not indexes into
     * this table.
     */
    public final int[][] styleGroups = new int[][]{
            {1, 2, 3, 5, 12, 16, 18, 19, 21, 24, 25, 30, 31, 36, 38, 40, 41, 46, 47, 48, 49,
                    53, 55, 58, 59, 63, 82, 86, 90, 92, 93, 95, 97, 98, 101, 104},
            {14, 23, 26, 33, 65, 103},
            {10, 11, 44, 45, 50, 51, 52, 54, 57, 64, 66, 102},
            {27, 28, 29, 61, 62, 67, 87, 94, 100},
            {9, 15, 32, 35, 56, 68, 69, 70, 71, 89, 96, 99},
            {0, 13, 20, 22, 42, 43, 72, 76, 78, 79, 88, 91},
            {8, 39, 60, 73, 74, 75}
    };
}
