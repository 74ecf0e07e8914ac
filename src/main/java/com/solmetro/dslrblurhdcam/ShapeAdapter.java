/*
 * Lists the shape thumbnails of the current category from arrays held statically by ShapeActivity,
 * and on tap pushes the chosen shape into the shared TouchImageView. The item count and each bound
 * image depend on selectedCategory, so the list must be refreshed when the category changes.
 * Tapping a new shape loads its mask bitmaps, resets rotation, recentres it and rebinds every row
 * so the hover layer moves. Tapping the current shape again swaps which of the source and blurred
 * images fills it.
 */
package com.solmetro.dslrblurhdcam;

import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.blurredBitmap;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.imageView;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.selectedCategory;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.shapeDrawables;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.shapeRawIds;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.shapeThumbs;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.sourceBitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.solmetro.dslrblurhdcam.activity.ShapeActivity;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {
    Context context;
    RecyclerView recyclerView;

    public ShapeAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // The count follows selectedCategory, so a category switch needs notifyDataSetChanged to
        // resize the list.
        return shapeThumbs[selectedCategory].length;
    }

    @Override
    public void onBindViewHolder(ShapeViewHolder holder, int position) {
        Glide.with(context).load(shapeDrawables[selectedCategory][position]).centerInside().into(holder.imageButton);
        holder.imageButton.setOnClickListener(view -> {
            imageView.setImageResource(shapeThumbs[selectedCategory][position]);

            if (!imageView.selected)
                imageView.selected = true;

            // Tapping the already selected shape toggles which bitmap is shown inside it
            if (imageView.groupIndex == selectedCategory && imageView.itemIndex == position) {
                // shapeFlipped true means the source image fills the shape over a blurred
                // background; this branch inverts that, and the else branch restores it.
                if (imageView.shapeFlipped) {
                    imageView.paint.setShader(imageView.altShader);
                    imageView.setImageBitmap(sourceBitmap);
                } else {
                    imageView.paint.setShader(imageView.shader);
                    imageView.setImageBitmap(blurredBitmap);
                }
                imageView.shapeFlipped = !imageView.shapeFlipped;
            } else {

                // A new shape starts with the source image inside and the blurred image around it,
                // which onDraw draws when shapeFlipped is true.
                imageView.paint.setShader(imageView.shader);
                imageView.setImageBitmap(blurredBitmap);
                imageView.shapeFlipped = true;

                // The indices are stored before notifyDataSetChanged so the rebind puts the hover
                // layer on this item.
                imageView.groupIndex = selectedCategory;
                imageView.itemIndex = position;

                notifyDataSetChanged();

                // Moves the shape centre to touchPoint, the view centre set in onMeasure.
                imageView.syncTouchPoint();


                // scaledBitmap is the mask drawn now; originalBitmap is the ALPHA_8 copy that
                // pinch scaling resamples from, and bitmapSize starts at the decoded width.
                imageView.scaledBitmap = BitmapFactory.decodeResource(context.getResources(), shapeThumbs[selectedCategory][position]);
                imageView.originalBitmap = BitmapFactory.decodeResource(context.getResources(), shapeThumbs[selectedCategory][position]).copy(Bitmap.Config.ALPHA_8, true);
                // Raw resource rendered as the outline when the border box is checked.
                imageView.shapeResId = shapeRawIds[selectedCategory][position];
                imageView.bitmapSize = imageView.scaledBitmap.getWidth();

                imageView.rotation = 0;
                imageView.alphaCanvas = new Canvas(imageView.alphaBitmap);
            }
            // Redraws so onDraw composites with the new shader, background and mask.
            imageView.invalidate();

        });

        // Marks the selected shape of this category by layering the hover drawable over it. The
        // pending thumbnail load is cleared first, or it would replace the layers when it ends.
        if (imageView.selected && imageView.groupIndex == selectedCategory && imageView.itemIndex == position) {
            Glide.with(context).clear(holder.imageButton);
            Resources resources = this.context.getResources();
            holder.imageButton.setImageDrawable(new LayerDrawable(new Drawable[]{ResourcesCompat.getDrawable(resources, ShapeActivity.shapeDrawables[ShapeActivity.selectedCategory][position], null), ResourcesCompat.getDrawable(resources, R.drawable.hover1, null)}));
        }

    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attach false because RecyclerView adds the row itself.
        View itemView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.shape_blur_shape_item, parent, false);
        return new ShapeViewHolder(itemView);
    }

    /**
     * Holds the single button per row that shows the thumbnail and takes taps.
     */
    public static class ShapeViewHolder extends RecyclerView.ViewHolder {
        ImageButton imageButton;

        public ShapeViewHolder(View itemView) {
            super(itemView);

            imageButton = itemView.findViewById(R.id.shapeItem);
        }
    }


}
