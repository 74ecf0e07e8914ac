/*
 * Binds one icon button per shape category, reusing the shape list's view holder and item layout,
 * and keeps the selection in ShapeActivity's static selectedCategory. A tap stores the tapped
 * category there and rebinds both this list and ShapeActivity.shapeAdapter, so shapeAdapter must
 * be set before any icon is tapped.
 */
package com.solmetro.dslrblurhdcam;

import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.categoryIcons;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.selectedCategoryIcons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solmetro.dslrblurhdcam.activity.ShapeActivity;

/**
 * Lists the shape categories. categoryIcons is reversed for the reverse layout while the shape
 * tables keep their category order, so a position and its category index run opposite ways.
 */
public class CategoryAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
    Context context;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categoryIcons.length;
    }

    @Override
    public void onBindViewHolder(ShapeAdapter.ShapeViewHolder holder, int position) {
        // With two icons, position 0 binds category 1 and position 1 binds category 0.
        final int category = categoryIcons.length - 1 - position;
        holder.imageButton.setImageResource(category == ShapeActivity.selectedCategory
                ? selectedCategoryIcons[position] : categoryIcons[position]);
        holder.imageButton.setOnClickListener(view -> {
            ShapeActivity.selectedCategory = category;
            // Rebinds every icon, because the icon selected before sits at another position and
            // must go back to its plain image.
            notifyDataSetChanged();
            ShapeActivity.shapeAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public ShapeAdapter.ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.shape_blur_shape_item, parent, false);
        return new ShapeAdapter.ShapeViewHolder(itemView);
    }
}
