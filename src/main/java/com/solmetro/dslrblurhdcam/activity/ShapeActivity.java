/*
 * Lets the user place a shape over a photo and blur either the shape area or the rest, then save
 * the result as a JPEG. An image from the bundled drawable, the gallery or the camera is decoded
 * by Glide, copied into sourceBitmap and blurred at radius 25 into blurredBitmap. Those bitmaps,
 * the image size and the shape tables live in static fields that other classes can reach. Moving
 * the seek bar reruns the blur on a worker thread and swaps the paint shader and the shown bitmap
 * according to the view's shapeFlipped flag. Saving builds the final bitmap from those statics and
 * the view's transform, writes it, scans it and opens the result screen. Back and save first show
 * an interstitial when one is loaded, and go on from its close or failure callbacks.
 */
package com.solmetro.dslrblurhdcam.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solmetro.dslrblurhdcam.BaseActivity;
import com.solmetro.dslrblurhdcam.CategoryAdapter;
import com.solmetro.dslrblurhdcam.LastActivity;
import com.solmetro.dslrblurhdcam.MediaScanListener;
import com.solmetro.dslrblurhdcam.MoreApps;
import com.solmetro.dslrblurhdcam.PermissionHelper;
import com.solmetro.dslrblurhdcam.PrefData;
import com.solmetro.dslrblurhdcam.R;
import com.solmetro.dslrblurhdcam.ShapeAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.FileOutputStream;

public class ShapeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The statics below hold the one image being edited and the shape tables. Each image load
	 * overwrites them, and composeBlurredImage reads them directly, so only the most recent load's
	 * state is current.
	 */
	public static RecyclerView categoryList;
	public static LinearLayoutManager categoryLayoutManager;
	public static RecyclerView shapeList;
	public static LinearLayoutManager shapeLayoutManager;
	static SeekBar blurSeekBar;
	static CheckBox borderCheckBox;
	public static ShapeAdapter shapeAdapter;
	public static TouchImageView imageView;
	public static int imageHeight;
	public static int imageWidth;
	public static int screenWidth;
	public static int selectedCategory = 0;
	public static Bitmap sourceBitmap;
	public static Bitmap blurredBitmap;
	/**
	 * Parallel tables indexed [category][shape]: category 0 holds 9 shapes and category 1 holds
	 * 16, filled by initShapeResources. For any c and i, shapeDrawables[c][i], shapeThumbs[c][i]
	 * and shapeRawIds[c][i] describe the same shape, so an edit must change all three at the same
	 * index.
	 */
	public static int[] categoryIcons = new int[2];
	public static int[] selectedCategoryIcons = new int[2];
	public static int[][] shapeDrawables = new int[2][];
	public static int[][] shapeThumbs = new int[2][];
	public static int[][] shapeRawIds = new int[2][];

	ImageButton newButton;
	ImageButton saveButton;
	LinearLayout loaderLayout;
	TextView blurValueText;
	LinearLayout blurView;
	/**
	 * The image loaders set this to the shorter side over 1024 when that side is below 1024. For
	 * example, a 512 by 384 image gives 384 / 1024 = 0.375. composeBlurredImage uses its own local
	 * of the same name instead.
	 */
	float scaleFactor;
	CategoryAdapter categoryAdapter;

	// make a camera photo filename
	File photoFile = new File(Environment.getExternalStorageDirectory()
			.getPath(), System.currentTimeMillis() + ".jpg");
	Uri photoUri = Uri.fromFile(photoFile);
	/**
	 * Request codes that onActivityResult uses to send a result to the gallery loader or the
	 * camera loader.
	 */
	private final int cameraRequestCode = 0;
	private final int galleryRequestCode = 1;

	/**
	 * Saved JPEGs go into a Blur Image folder at the external storage root, which saveImage
	 * creates when it is absent.
	 */
	String saveDirectory = Environment.getExternalStorageDirectory().getPath()
			+ "/Blur Image";
	String savedImagePath;
	int pendingSave;

	private LinearLayout adContainer;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	/**
	 * Kept as a field so the loaders can dismiss the picker once a result arrives.
	 */
	Dialog pickerDialog;

	/**
	 * Runs the RenderScript blur intrinsic and returns a new bitmap of the same size. The U8_4
	 * element needs 8-bit RGBA pixels, which is why every caller passes an ARGB_8888 copy. The
	 * intrinsic accepts a radius above 0 and up to 25, so callers pass 25 on load and 1 to 25 from
	 * the seek bar. Each call creates and destroys its own RenderScript context and allocations.
	 */
	public static Bitmap blurBitmap(Context context, Bitmap bitmap, int blurry) {
		Bitmap inputCopy = Bitmap.createBitmap(bitmap);
		Bitmap outputBitmap = Bitmap.createBitmap(inputCopy.getWidth(),
				inputCopy.getHeight(), inputCopy.getConfig());
		final RenderScript renderScript = RenderScript.create(context);
		final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(
				renderScript, Element.U8_4(renderScript));
		Allocation tmpIn = Allocation.createFromBitmap(renderScript, inputCopy);
		Allocation tmpOut = Allocation
				.createFromBitmap(renderScript, outputBitmap);
		theIntrinsic.setRadius(blurry);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		// forEach writes into tmpOut's memory, and copyTo moves the pixels back into outputBitmap
		// before the allocations are destroyed.
		tmpOut.copyTo(outputBitmap);
		tmpIn.destroy();
		tmpOut.destroy();
		theIntrinsic.destroy();
		renderScript.destroy();
		return outputBitmap;
	}

	private PrefData prefData;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// The system may recreate this screen while the camera app is open; the new one must load the
	// file that the camera was given.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoFile", photoFile.getPath());
	}

	private void launchCamera() {
		photoFile = new File(Environment.getExternalStorageDirectory()
				.getPath(), System.currentTimeMillis() + ".jpg");
		photoUri = Uri.fromFile(photoFile);
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(cameraIntent, cameraRequestCode);
	}

	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select File"),
				galleryRequestCode);
	}

	// Combine the foreground and background to compose the blurred image
	static Bitmap composeBlurredImage(Context context) {
		// With shapeFlipped unset the sharp source is the base; with it set the blurred copy is
		// the base. The base is copied into a mutable ARGB_8888 bitmap so the Canvas can draw on
		// it while sourceBitmap and blurredBitmap stay unchanged.
		Bitmap bottomBitmap = !imageView.shapeFlipped ? sourceBitmap
				: blurredBitmap;
		Bitmap composedBitmap = bottomBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(composedBitmap);

		// Use the transformation matrix to calculate the alpha images.
		imageView.alphaBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.ALPHA_8);
		// Replaces the view's alphaBitmap with a fresh ALPHA_8 mask the size of the full image.
		// The shape is stamped into it and the rest stays transparent.
		Canvas alphaCanvas = new Canvas(imageView.alphaBitmap);
		Matrix alphaMatrix = new Matrix();

		// Converts view pixels to bitmap pixels along the dominant side. For example, a 512 by 384
		// image on a 1080-pixel-wide screen gives 512 / 1080 ≈ 0.474. A 384 by 512 image in a
		// 1200-pixel-tall view gives 512 / 1200 ≈ 0.427. A square image takes the height branch.
		float scaleFactor;
		if (imageWidth > imageHeight) {
			scaleFactor = imageWidth / (float) screenWidth;
		} else {
			scaleFactor = imageHeight / (float) imageView.getHeight();
		}
		alphaMatrix.setScale(scaleFactor, scaleFactor);
		// The scaled shape covers 0 to bitmapSize times scaleFactor on each axis. Rotating about
		// half that size turns it in place before it is moved.
		alphaMatrix.postRotate(imageView.rotation, imageView.bitmapSize
				* scaleFactor / 2, imageView.bitmapSize * scaleFactor / 2);
		// Converts the touch point from view space to bitmap space: subtract the view translation,
		// then divide by the view scale.
		// Subtracting half the scaled shape size centres the shape on that point.
		alphaMatrix
				.postTranslate(
						(imageView.panOffset.x - imageView.matrixValues[Matrix.MTRANS_X])
								/ imageView.matrixValues[Matrix.MSCALE_X] - imageView.bitmapSize
								* scaleFactor / 2,
						(imageView.panOffset.y - imageView.matrixValues[Matrix.MTRANS_Y])
								/ imageView.matrixValues[Matrix.MSCALE_Y] - imageView.bitmapSize
								* scaleFactor / 2);

		// scaledBitmap is drawn through the matrix into the ALPHA_8 target, so only its alpha ends
		// up in the mask.
		alphaCanvas.drawBitmap(imageView.scaledBitmap, alphaMatrix, null);

		// When an ALPHA_8 bitmap is drawn, the paint's shader supplies the colour. The mask area
		// is filled from whatever bitmap BlurTask set as the shader, and the base shows through
		// everywhere else.
		canvas.drawBitmap(imageView.alphaBitmap, 0, 0, imageView.paint);

		// The outline bitmap is built at the already-scaled size, so only the same centring
		// translation is applied to it.
		if (borderCheckBox.isChecked()) {
			imageView.overlayBitmap = imageView.createShapeBitmap(
					imageView.getResources(), imageView.shapeResId,
					(int) (imageView.bitmapSize * scaleFactor));
			Matrix border_matrix = new Matrix();

			border_matrix.postTranslate(
					(imageView.panOffset.x - imageView.matrixValues[Matrix.MTRANS_X])
							/ imageView.matrixValues[Matrix.MSCALE_X] - imageView.bitmapSize
							* scaleFactor / 2,
					(imageView.panOffset.y - imageView.matrixValues[Matrix.MTRANS_Y])
							/ imageView.matrixValues[Matrix.MSCALE_Y] - imageView.bitmapSize
							* scaleFactor / 2);

			canvas.drawBitmap(imageView.overlayBitmap, border_matrix, null);
		}
		return composedBitmap;
	}

	/**
	 * Loads photoUri rather than the intent data, because the camera writes to the file passed as
	 * EXTRA_OUTPUT. The decode is sized for a 512 by 512 target.
	 */
	private void loadCapturedImage(Intent intent) {
		if (pickerDialog != null && pickerDialog.isShowing()) {
			pickerDialog.dismiss();
		}
		Glide.with(this)
		.asBitmap()
		.load(photoUri)
		.into(new SimpleTarget<Bitmap>(512, 512) {
			@Override
			public void onResourceReady(Bitmap loadedBitmap,
					Transition<? super Bitmap> transition) {
				// Puts the touch point far up and to the left. The translation in
				// composeBlurredImage then places the shape mask well away from the image until
				// the user touches.
				imageView.panOffset = new PointF(-5000, -5000);
				sourceBitmap = loadedBitmap.copy(
						Bitmap.Config.ARGB_8888, true);
				imageWidth = sourceBitmap.getWidth();
				imageHeight = sourceBitmap.getHeight();
				if (Math.min(imageWidth, imageHeight) < 1024) {
					scaleFactor = (float) Math.min(imageWidth,
							imageHeight) / 1024;
				}
				// Radius 25 is the strongest the intrinsic accepts. The blurred copy is shown
				// first, and the seek bar later reblurs from sourceBitmap.
				blurredBitmap = blurBitmap(
						getApplicationContext(), sourceBitmap, 25);
				imageView.setImageBitmap(blurredBitmap);
				// A fresh mask matching the new image size, since a mask left from an earlier
				// image could have other dimensions.
				imageView.alphaBitmap = Bitmap.createBitmap(
						imageWidth, imageHeight, Bitmap.Config.ALPHA_8);
				imageView.selected = false;
				shapeAdapter.notifyDataSetChanged();
				imageView.initShapes();
				imageView.itemIndex = -1;
				imageView.invalidate();
			}
		});
	}

	/**
	 * Same steps as loadCapturedImage, but reads the content URI that the picker returned.
	 */
	private void loadGalleryImage(Intent intent) {
		if (pickerDialog != null && pickerDialog.isShowing()) {
			pickerDialog.dismiss();
		}
		Glide.with(this)
				.asBitmap()
				.load(intent.getData())
				.into(new SimpleTarget<Bitmap>(512, 512) {
					@Override
					public void onResourceReady(Bitmap loadedBitmap,
							Transition<? super Bitmap> transition) {
						imageView.panOffset = new PointF(-5000, -5000);
						sourceBitmap = loadedBitmap.copy(
								Bitmap.Config.ARGB_8888, true);
						imageWidth = sourceBitmap.getWidth();
						imageHeight = sourceBitmap.getHeight();
						if (Math.min(imageWidth, imageHeight) < 1024) {
							scaleFactor = (float) Math.min(imageWidth,
									imageHeight) / 1024;
						}
						blurredBitmap = blurBitmap(
								getApplicationContext(), sourceBitmap, 25);
						imageView.setImageBitmap(blurredBitmap);
						imageView.alphaBitmap = Bitmap.createBitmap(
								imageWidth, imageHeight, Bitmap.Config.ALPHA_8);
						imageView.selected = false;
						shapeAdapter.notifyDataSetChanged();
						imageView.initShapes();
						imageView.itemIndex = -1;
						imageView.invalidate();
					}
				});
	}

	/**
	 * Builds the source picker from dialog_layout. Camera and gallery start only when
	 * PermissionHelper.checkStoragePermission returns true. The dialog stays open until a result
	 * arrives or the cancel row is pressed.
	 */
	private void showPickerDialog() {
		pickerDialog = new Dialog(this);
		pickerDialog.setTitle("Select Image ");
		pickerDialog.setContentView(R.layout.dialog_layout);
		ImageView camerabtn = pickerDialog
				.findViewById(R.id.camera);
		LinearLayout gallerybtn = pickerDialog
				.findViewById(R.id.gallery_text);
		LinearLayout cancelbtn = pickerDialog
				.findViewById(R.id.camera_text);
		camerabtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PermissionHelper.checkStoragePermission(ShapeActivity.this))
					launchCamera();
			}
		});
		gallerybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PermissionHelper.checkStoragePermission(ShapeActivity.this))
					openGallery();
			}
		});
		cancelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickerDialog.dismiss();
			}
		});
		pickerDialog.show();
	}

	/**
	 * Fills the icon and shape tables, then reverses arrays in place. Only the inner shape arrays
	 * are reversed, not the outer [category] index, while categoryIcons and selectedCategoryIcons
	 * swap their two entries. Every entry is rewritten before the reversal, so a second onCreate
	 * gives the same order rather than undoing it.
	 */
	private void initShapeResources() {
		categoryIcons[0] = R.drawable.simple;
		categoryIcons[1] = R.drawable.complex;

		selectedCategoryIcons[0] = R.drawable.simple_selected;
		selectedCategoryIcons[1] = R.drawable.complex_selected;

		// Nine simple shapes and sixteen complex ones. Every assignment below must stay within
		// these bounds, or it throws ArrayIndexOutOfBoundsException.
		shapeDrawables[0] = new int[9];
		shapeThumbs[0] = new int[9];
		shapeRawIds[0] = new int[9];
		shapeDrawables[1] = new int[16];
		shapeThumbs[1] = new int[16];
		shapeRawIds[1] = new int[16];
		shapeDrawables[0][0] = R.drawable.simple1;

		shapeDrawables[0][1] = R.drawable.simple2;
		shapeDrawables[0][2] = R.drawable.simple3;
		shapeDrawables[0][3] = R.drawable.simple4;
		shapeDrawables[0][4] = R.drawable.simple5;
		shapeDrawables[0][5] = R.drawable.simple6;
		shapeDrawables[0][6] = R.drawable.simple7;
		shapeDrawables[0][7] = R.drawable.simple8;
		shapeDrawables[0][8] = R.drawable.simple9;

		shapeDrawables[1][0] = R.drawable.complex1;
		shapeDrawables[1][1] = R.drawable.complex2;
		shapeDrawables[1][2] = R.drawable.complex3;
		shapeDrawables[1][3] = R.drawable.complex4;
		shapeDrawables[1][4] = R.drawable.complex5;
		shapeDrawables[1][5] = R.drawable.complex6;
		shapeDrawables[1][6] = R.drawable.complex7;
		shapeDrawables[1][7] = R.drawable.complex8;
		shapeDrawables[1][8] = R.drawable.complex9;
		shapeDrawables[1][9] = R.drawable.complex10;
		shapeDrawables[1][10] = R.drawable.complex11;
		shapeDrawables[1][11] = R.drawable.complex12;
		shapeDrawables[1][12] = R.drawable.complex13;
		shapeDrawables[1][13] = R.drawable.complex14;
		shapeDrawables[1][14] = R.drawable.complex15;
		shapeDrawables[1][15] = R.drawable.complex16;
		shapeThumbs[0][0] = R.drawable.a_1;
		shapeThumbs[0][1] = R.drawable.a_3;
		shapeThumbs[0][2] = R.drawable.a_4;
		shapeThumbs[0][3] = R.drawable.a_2;
		shapeThumbs[0][4] = R.drawable.a_5;
		shapeThumbs[0][5] = R.drawable.a_6;
		shapeThumbs[0][6] = R.drawable.a_7;
		shapeThumbs[0][7] = R.drawable.a_9;
		shapeThumbs[0][8] = R.drawable.a_22;
		shapeThumbs[1][0] = R.drawable.a_11;
		shapeThumbs[1][1] = R.drawable.a_8;
		shapeThumbs[1][2] = R.drawable.a_25;
		shapeThumbs[1][3] = R.drawable.a_10;
		shapeThumbs[1][4] = R.drawable.a_14;
		shapeThumbs[1][5] = R.drawable.a_12;
		shapeThumbs[1][6] = R.drawable.a_13;
		shapeThumbs[1][7] = R.drawable.a_15;
		shapeThumbs[1][8] = R.drawable.a_17;
		shapeThumbs[1][9] = R.drawable.a_24;
		shapeThumbs[1][10] = R.drawable.a_16;
		shapeThumbs[1][11] = R.drawable.a_18;
		shapeThumbs[1][12] = R.drawable.a_19;
		shapeThumbs[1][13] = R.drawable.a_20;
		shapeThumbs[1][14] = R.drawable.a_23;
		shapeThumbs[1][15] = R.drawable.a_21;

		shapeRawIds[0][0] = R.raw.b_1;
		shapeRawIds[0][1] = R.raw.b_3;
		shapeRawIds[0][2] = R.raw.b_4;
		shapeRawIds[0][3] = R.raw.b_2;
		shapeRawIds[0][4] = R.raw.b_5;
		shapeRawIds[0][5] = R.raw.b_6;
		shapeRawIds[0][6] = R.raw.b_7;
		shapeRawIds[0][7] = R.raw.b_9;
		shapeRawIds[0][8] = R.raw.b_22;

		shapeRawIds[1][0] = R.raw.b_11;
		shapeRawIds[1][1] = R.raw.b_8;
		shapeRawIds[1][2] = R.raw.b_25;
		shapeRawIds[1][3] = R.raw.b_10;
		shapeRawIds[1][4] = R.raw.b_14;
		shapeRawIds[1][5] = R.raw.b_12;
		shapeRawIds[1][6] = R.raw.b_13;
		shapeRawIds[1][7] = R.raw.b_15;
		shapeRawIds[1][8] = R.raw.b_17;
		shapeRawIds[1][9] = R.raw.b_24;
		shapeRawIds[1][10] = R.raw.b_16;
		shapeRawIds[1][11] = R.raw.b_18;
		shapeRawIds[1][12] = R.raw.b_19;
		shapeRawIds[1][13] = R.raw.b_20;
		shapeRawIds[1][14] = R.raw.b_23;
		shapeRawIds[1][15] = R.raw.b_21;

		// Each of the three tables for a category is reversed exactly once, so the same index
		// still names the same shape across all three.
		reverseArray(shapeDrawables[0]);
		reverseArray(shapeDrawables[1]);
		reverseArray(shapeThumbs[0]);
		reverseArray(shapeRawIds[0]);
		reverseArray(shapeThumbs[1]);
		reverseArray(shapeRawIds[1]);

		reverseArray(categoryIcons);
		reverseArray(selectedCategoryIcons);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target written in onSaveInstanceState, so a result that arrives
		// after the screen is recreated loads the right file.
		if (savedInstanceState != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
			photoUri = Uri.fromFile(photoFile);
		}

		initShapeResources();

		setContentView(R.layout.shape_blur_activity);
		prefData=PrefData.getInstance();
		// Runs before the views are found. When no ad keys are set it returns early and leaves
		// interstitialAd null, so back and save take their direct paths.
		loadInterstitial();
		adContainer = findViewById(R.id.adView);
		this.imageView = findViewById(R.id.imageView);
		this.newButton = findViewById(R.id.newBtn);
		this.saveButton = findViewById(R.id.saveBtn);
		this.newButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);
		loaderLayout = findViewById(R.id.loader);
		blurView = findViewById(R.id.blur_view);
		blurValueText = findViewById(R.id.blur_text);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The screen width feeds the landscape branch of the scale in composeBlurredImage.
		screenWidth = metrics.widthPixels;

		categoryList = findViewById(R.id.shapeCategory);
		shapeList = findViewById(R.id.shapes);
		categoryAdapter = new CategoryAdapter(this);
		shapeAdapter = new ShapeAdapter(this, shapeList);
		// Horizontal lists with reverse layout, so item 0 sits at the far end. setReverseLayout
		// repeats the constructor's true.
		categoryLayoutManager = new LinearLayoutManager(
				getApplicationContext(), LinearLayoutManager.HORIZONTAL, true);
		categoryLayoutManager.setReverseLayout(true);
		categoryList.setLayoutManager(categoryLayoutManager);
		categoryList.setAdapter(categoryAdapter);
		shapeLayoutManager = new LinearLayoutManager(getApplicationContext(),
				LinearLayoutManager.HORIZONTAL, true);
		shapeLayoutManager.setReverseLayout(true);
		shapeList.setLayoutManager(shapeLayoutManager);
		shapeList.setAdapter(shapeAdapter);

		borderCheckBox = findViewById(R.id.border);
		borderCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageView.invalidate();
			}
		});

		blurSeekBar = findViewById(R.id.blurrinessSeekBar);
		// setProgress runs while the default maximum of 100 still applies, so 24 is kept. It also
		// runs before the listener is attached, so blurRadius is not set from it.
		blurSeekBar.setProgress(24);
		blurSeekBar.setMax(24);
		blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Reblurs once per drag, when the thumb is released, on a worker thread.
			public void onStopTrackingTouch(SeekBar seekBar) {
				blurView.setVisibility(View.INVISIBLE);
				BlurTask blurTask = new BlurTask();
				blurTask.execute();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				blurView.setVisibility(View.VISIBLE);
			}

			// Progress 0 to 24 maps to radius 1 to 25, the range the intrinsic accepts. For
			// example, a thumb at 9 shows 9 and stores radius 10. Only the stored radius changes
			// here.
			public void onProgressChanged(SeekBar seekBar, int progressValue,
					boolean fromUser) {
				imageView.blurRadius = progressValue + 1;
				blurValueText.setText(String.valueOf(progressValue));
			}
		});
		// The default image loads asynchronously. Until Glide delivers it, sourceBitmap and
		// blurredBitmap hold whatever an earlier load left, or null on the first run.
		loadDefaultImage();
		
		// Without ad keys no banner is built and the container stays empty.
		if (prefData.adKeys == null) {
			return;
		}

		bannerAd = new AdView(this);
		bannerAd.setAdSize(AdSize.BANNER);
		bannerAd.setAdUnitId(prefData.adKeys.fbBannerKey);


		final AdRequest adRequest = new AdRequest.Builder().build();


		bannerAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				// Setting GONE makes the banner slot take no space once loading fails.
				adContainer.setVisibility(View.GONE);
			}

			@Override
			public void M() {

			}

			@Override
			public void O() {

			}

			@Override
			public void P() {

			}

			@Override
			public void u() {

			}
		});
		if (bannerAd.getAdSize() != null || bannerAd.getAdUnitId() != null) {
			bannerAd.loadAd(adRequest);
		}

		// Add the AdView to the view hierarchy.
		adContainer.addView(bannerAd);
	}

	/**
	 * Creates a new interstitial and starts loading it. onAdClosed calls this again so the next
	 * back or save can show a fresh ad. isLoaded() stays false until the load completes.
	 */
	public void loadInterstitial() {
		if (prefData.adKeys ==null) {
			return;
		}

		interstitialAd = new InterstitialAd(ShapeActivity.this);
		interstitialAd.setAdUnitId(prefData.adKeys.fbFullKey4);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Reblurs sourceBitmap at the view's current blurRadius off the UI thread. The pre and post
	 * steps show and hide the loader on the UI thread.
	 */
	private class BlurTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// blurredBitmap is replaced on the worker thread, while the view keeps showing the
			// earlier bitmaps until onPostExecute.
			blurredBitmap = blurBitmap(getApplicationContext(), sourceBitmap,
					imageView.blurRadius);
			return "this string is passed to onPostExecute";
		}

		@Override
		@SuppressLint("WrongConstant")
		protected void onPreExecute() {
			super.onPreExecute();
			loaderLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// altShader always wraps the new blur. With shapeFlipped set, the view shows the
			// blurred bitmap and the paint uses the view's own shader. Otherwise the view shows
			// the sharp source and the shape is painted from the blur. composeBlurredImage picks
			// its base by the same flag.
			imageView.altShader = new BitmapShader(blurredBitmap,
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			if (imageView.shapeFlipped) {
				imageView.paint.setShader(imageView.shader);
				imageView.setImageBitmap(blurredBitmap);
			} else {
				imageView.paint.setShader(imageView.altShader);
				imageView.setImageBitmap(sourceBitmap);
			}
			imageView.invalidate();
			loaderLayout.setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	void loadDefaultImage() {
		Glide.with(this)
				.asBitmap()
				.load(R.drawable.me)
				.into(new SimpleTarget<Bitmap>(512, 512) {
					@Override
					public void onResourceReady(Bitmap loadedBitmap,
							Transition<? super Bitmap> transition) {
						imageView.panOffset = new PointF(-5000, -5000);
						sourceBitmap = loadedBitmap.copy(
								Bitmap.Config.ARGB_8888, true);
						imageWidth = sourceBitmap.getWidth();
						imageHeight = sourceBitmap.getHeight();
						if (Math.min(imageWidth, imageHeight) < 1024) {
							scaleFactor = (float) Math.min(imageWidth,
									imageHeight) / 1024;
						}
						blurredBitmap = blurBitmap(
								getApplicationContext(), sourceBitmap, 25);
						imageView.setImageBitmap(blurredBitmap);
						imageView.alphaBitmap = Bitmap.createBitmap(
								imageWidth, imageHeight, Bitmap.Config.ALPHA_8);
						imageView.selected = false;
						shapeAdapter.notifyDataSetChanged();
						imageView.initShapes();
						imageView.itemIndex = -1;
						imageView.invalidate();
					}
				});
	}

	/**
	 * Swaps ends toward the middle in place. For example, {1,2,3,4,5} swaps at i = 0 and 1 to give
	 * {5,4,3,2,1}, leaving the middle entry alone. Arrays of length 0 or 1 are left as they are.
	 */
	void reverseArray(int[] original) {
		for (int i = 0; i < original.length / 2; i++) {
			int temp = original[i];
			original[i] = original[original.length - i - 1];
			original[original.length - i - 1] = temp;
		}
	}

	/**
	 * Writes a full-quality JPEG named by the current time into saveDirectory. On an error the
	 * file is closed and deleted, so the media scan and the result screen run only after a write
	 * that ended.
	 */
	void saveImage() {
		savedImagePath = saveDirectory + "/" + System.currentTimeMillis()
				+ ".jpg";
		File file = new File(savedImagePath);
		// If the folder cannot be made, the stream constructor throws, and the catch below handles
		// it.
		file.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(file)) {
			// Composition runs inside the try, so an error from it also deletes the partly written
			// file.
			Bitmap bitmap = composeBlurredImage(this);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			imageView.destroyDrawingCache();
			fos.flush();
		} catch (Exception e1) {
			e1.printStackTrace();
			file.delete();
		}

		// The listener gets the connection before connect(), so it is in place when the scanner
		// calls back. LastActivity receives the path under imageSaveLocation.
		if (file.exists()) {
			MediaScanListener mediaScanner = new MediaScanListener(
					savedImagePath);
			MediaScannerConnection scanner = new MediaScannerConnection(this,
					mediaScanner);
			mediaScanner.setConnection(scanner);
			scanner.connect();
			Intent i = new Intent(this, LastActivity.class);
			i.putExtra("imageSaveLocation", savedImagePath);
			startActivity(i);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results do nothing, and request codes other than these two are
		// ignored.
		if (resultCode != RESULT_OK) {
			return;
		} else if (requestCode == galleryRequestCode) {
			loadGalleryImage(data);
		} else if (requestCode == cameraRequestCode) {
			loadCapturedImage(data);
		}
	}

	@Override
	public void onBackPressed() {
		// Shows a progress dialog for 1000 ms before show(). MoreApps opens from onAdClosed() or
		// when the ad fails to load, and onAdClosed() also loads the next interstitial.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			showProgressDialog();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					dismissProgressDialog();
					interstitialAd.show();
					// The listener is attached right after show() and replaces any earlier one.
					// onAdClosed starts loading a fresh interstitial before it opens MoreApps.
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadInterstitial();
							startActivity(new Intent(ShapeActivity.this,
									MoreApps.class));
						}

						@Override
						public void onAdFailedToLoad(LoadAdError error) {
							startActivity(new Intent(ShapeActivity.this,
									MoreApps.class));
						}

						@Override
						public void M() {

						}

						@Override
						public void O() {

						}

						@Override
						public void P() {

						}

						@Override
						public void u() {

						}
					});

				}
			}, 1000);

		} else {
			// With no loaded interstitial, MoreApps opens at once. The super call is never made,
			// so this screen is not finished and stays in the back stack.
			dismissProgressDialog();
			startActivity(new Intent(ShapeActivity.this, MoreApps.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newBtn:
			showPickerDialog();
			break;
		case R.id.saveBtn:
			// Save asks for confirmation first; No only closes the dialog.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("CONFIRM");
			alertDialog.setMessage("Do you want to save this image?");
			alertDialog.setButton(Dialog.BUTTON_POSITIVE, "Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							pendingSave = 1;
							dialog.dismiss();

							// Same pattern as back: the save runs from onAdClosed() or on load
							// failure. With no interstitial it runs directly.
							if (interstitialAd != null
									&& interstitialAd.isLoaded()) {
								showProgressDialog();
								new Handler().postDelayed(new Runnable() {
									public void run() {
										dismissProgressDialog();
										interstitialAd.show();
										interstitialAd
												.setAdListener(new AdListener() {
													@Override
													public void onAdClosed() {

														super.onAdClosed();
														// After the ad closes, a new interstitial starts
														// loading and then the image is saved. saveImage
														// then opens LastActivity when the file exists.
														loadInterstitial();
														saveImage();
													}

													@Override
													public void onAdFailedToLoad(LoadAdError error) {
														saveImage();

													}

													@Override
													public void M() {

													}

													@Override
													public void O() {

													}

													@Override
													public void P() {

													}

													@Override
													public void u() {

													}
												});

									}
								}, 1000);

							} else {
								// With no ad, the save runs right away on the UI thread, and the
								// composition and the JPEG encode block until they finish.
								dismissProgressDialog();
								saveImage();
							}

						}
					});
			alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
			break;
		}

	}

}
