/*
 * Builds the style screen: numbered buttons, one per style group, each putting a new
 * StyleGridAdapter for its group into the grid, which starts on group 0.
 */
package raltara.picturizeit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.ui.StyleGridAdapter;

/**
 * The style picker: one button per group of StyleGridAdapter and a grid of that group's styles.
 * Tapping a style starts styling the photo with the number in the item's tag.
 */
public class StylePickerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_styles, container, false);
        GridView grid = view.findViewById(R.id.style_grid);
        LinearLayout groups = view.findViewById(R.id.style_groups);
        // A throwaway adapter is built only to read how many groups there are.
        int count = new StyleGridAdapter(requireContext(), this, 0).styleGroups.length;
        for (int group = 0; group < count; group++) {
            // A copy of the loop index that the lambda can capture, since the loop variable itself
            // keeps changing.
            int chosen = group;
            Button button = new Button(requireContext());
            button.setText(String.valueOf(group + 1));
            button.setOnClickListener(v -> grid.setAdapter(new StyleGridAdapter(requireContext(), this, chosen)));
            // Zero width with weight 1 splits the row evenly among the buttons.
            groups.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        grid.setAdapter(new StyleGridAdapter(requireContext(), this, 0));
        // The casts need a FullscreenActivity host and an Integer tag on the item view; otherwise
        // a ClassCastException is thrown.
        grid.setOnItemClickListener((parent, item, position, id) ->
                ((FullscreenActivity) requireActivity()).startStyle((Integer) item.getTag()));
        return view;
    }
}
