/*
 * A clip-art box that can be moved, resized and rotated. It inflates R.layout.clipart into itself
 * and sits in a parent RelativeLayout, positioned through its left and top margins. Touches on the
 * box drag it, and the button bound to R.id.sacle resizes it around its center. The rotate button
 * turns it about its center, and the delete button removes it from its parent. The gesture
 * handlers share start-of-gesture fields that each ACTION_DOWN fills and the following ACTION_MOVE
 * events read, and the hosting activity must be an ActivityDesignStudio because the handlers cast
 * it to reach the studio's panels and fields.
 */
package com.pelnelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ClipArtView extends RelativeLayout {
	Context context;
	Activity activity;
	float scale;
	RelativeLayout container;
	ImageButton rotateButton;
	ImageButton scaleButton;
	ImageButton deleteButton;
	RelativeLayout.LayoutParams layoutParams;
	/**
	 * Start-of-gesture state: the scale handler stores raw screen coordinates and the starting
	 * size and margins here, while the rotate handler reuses touchStartX/Y for the touch vector
	 * from the pivot, so each gesture must begin with its own ACTION_DOWN.
	 */
	int touchStartX, touchStartY, pivotX, pivotY, startHeight, startWidth,
			startLeftMargin, startTopMargin;
	float startRotation;
	/**
	 * When true, every touch and click handler below leaves the box unchanged.
	 */
	boolean frozen = false;
	public LayoutInflater inflater;
	ImageView clipArt1, clipArt2, clipArt3;
	RelativeLayout parentLayout;
	/**
	 * Finger position minus the box's top-left margin at ACTION_DOWN, kept so that dragging moves
	 * the box without a jump.
	 */
	private int dragOffsetX, dragOffsetY;

	public ClipArtView(Context con, Activity act) {
		super(con);
		this.scale = 1;
		this.context = con;
		this.container = this;
		this.activity = act;
		this.touchStartX = 0;
		this.touchStartY = 0;
		this.pivotX = 0;
		this.pivotY = 0;

		inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		inflater.inflate(R.layout.clipart, this, true);
		deleteButton = (ImageButton) findViewById(R.id.del);
		rotateButton = (ImageButton) findViewById(R.id.rotate);
		scaleButton = (ImageButton) findViewById(R.id.sacle);

		final WindowManager windowManager = (WindowManager) act
				.getSystemService(Context.WINDOW_SERVICE);
		android.view.Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		// The box starts as a square whose sides are half the display width.
		layoutParams = new RelativeLayout.LayoutParams(width / 2, width / 2);
		container.setLayoutParams(layoutParams);

		clipArt1 = (ImageView) findViewById(R.id.clipart1);
		clipArt2 = (ImageView) findViewById(R.id.clipart2);
		clipArt3 = (ImageView) findViewById(R.id.clipart3);

		setOnTouchListener(new View.OnTouchListener() {
			final GestureDetector gestureDetector = new GestureDetector(
					context,
					new GestureDetector.SimpleOnGestureListener() {

						public boolean onDoubleTap(MotionEvent e) {
							return false;
						}
					});

			public boolean onTouch(View v, MotionEvent event) {
				if (!frozen) {
					int x_cord = (int) event.getRawX();
					int y_cord = (int) event.getRawY();

					// ACTION_MASK strips the pointer index, so second-finger events land in the
					// POINTER cases, which do nothing.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						container.performClick();
						LayoutParams layoutParams = (LayoutParams) container
								.getLayoutParams();
						dragOffsetX = x_cord - layoutParams.leftMargin;
						dragOffsetY = y_cord - layoutParams.topMargin;
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						break;
					case MotionEvent.ACTION_POINTER_UP:
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						LayoutParams layoutParams1 = (LayoutParams) container
								.getLayoutParams();
						// Example: a down at raw (400, 300) with margins (100, 50) gives offsets
						// (300, 250); a move to (420, 310) then sets the margins to (120, 60), a
						// shift of 20 by 10.
						int xx = x_cord - dragOffsetX;
						int yy = y_cord - dragOffsetY;
						int bottom = ((ActivityDesignStudio) activity).windowManager
								.getDefaultDisplay().getWidth()
								- container.getWidth();
						int right = ((ActivityDesignStudio) activity).logoCanvas
								.getHeight() - container.getHeight();
						System.out.println("_root.getHeight(): " + xx);
						{
							{
								layoutParams1.leftMargin = xx;
								layoutParams1.topMargin = yy;
								// Left and top take the new position; right and bottom are reset
								// to -250 on every move.
								layoutParams1.rightMargin = -250;
								layoutParams1.bottomMargin = -250;
								container.setLayoutParams(layoutParams1);
							}
						}
						break;
					}
					((ActivityDesignStudio) activity).logoCanvas.invalidate();
				}
				// Returns true even when frozen, so the box always consumes its touch stream.
				return true;
			}
		});

		// Resizing projects the drag vector onto the box's own rotated axes and grows each side by
		// twice that amount, while the margins move back by the same amount, which keeps the
		// center in place.
		scaleButton.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (!frozen) {

					int rawX = (int) motionEvent.getRawX();
					int rawY = (int) motionEvent.getRawY();
					layoutParams = (LayoutParams) container.getLayoutParams();

					switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:

						container.invalidate();

						touchStartX = rawX;
						touchStartY = rawY;
						startWidth = container.getWidth();
						startHeight = container.getHeight();

						int[] location = new int[2];
						container.getLocationOnScreen(location);

						startLeftMargin = layoutParams.leftMargin;
						startTopMargin = layoutParams.topMargin;

						break;

					case MotionEvent.ACTION_MOVE:
						// Angle of the drag from its start point, normalized to 0–360 degrees so
						// it can be compared with getRotation.
						float dragAngle = (float) Math
								.toDegrees(Math.atan2(rawY - touchStartY,
										rawX - touchStartX));
						if (dragAngle < 0)
							dragAngle += 360;

						int widthDrag, heightDrag;
						{
							int x = rawX - touchStartX;
							int y = rawY - touchStartY;
							// Drag length times the cosine and sine of the drag angle relative to
							// the current rotation gives the component along each of the box's
							// axes.
							widthDrag = (int) (Math.sqrt(x * x + y * y) * Math.cos(Math
									.toRadians(dragAngle
											- container.getRotation())));
							heightDrag = (int) (Math.sqrt(x * x + y * y) * Math.sin(Math
									.toRadians(dragAngle
											- container.getRotation())));
						}

						int width = (startWidth + (widthDrag * 2));
						int height = (startHeight + (heightDrag * 2));

						// Sizes of 150 or less are refused, and so is any step that leaves the box
						// more than 20 px off square. Example at rotation 0 on a 200x200 box: an 8
						// px drag to the right gives widthDrag 8 and heightDrag 0, so 216x200 is
						// accepted; a 15 px drag gives 230x200, which fails height >= 210 and is
						// ignored.
						if (width > 150 && height > 150) {
							if (height >= width - 20 && height <= width + 20) {

								layoutParams.width = width;
								layoutParams.leftMargin = startLeftMargin
										- widthDrag;

								layoutParams.height = height;
								layoutParams.topMargin = startTopMargin
										- heightDrag;

								container.setLayoutParams(layoutParams);
								container.performLongClick();
								((ActivityDesignStudio) activity).widthField
										.setText(String
												.valueOf(layoutParams.width));
								((ActivityDesignStudio) activity).heightField
										.setText(String
												.valueOf(layoutParams.height));
							}

						}

						break;

					default:
						break;
					}
				} else {
					// Here frozen is true, so the touch is consumed without any change.
					return frozen;
				}
				return true;
			}
		});

		// Rotation about the box center: coordinates are made relative to the parent, the pivot is
		// the center derived from the margins and current size, and the angle swept since
		// ACTION_DOWN is added to the starting rotation.
		rotateButton.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (!frozen) {
					layoutParams = (LayoutParams) container.getLayoutParams();
					parentLayout = (RelativeLayout) getParent();

					int location[] = new int[2];
					parentLayout.getLocationOnScreen(location);

					int leftOffset = location[0];
					int topOffset = location[1];

					int rawX = (int) motionEvent.getRawX() - leftOffset;
					int rawY = (int)motionEvent.getRawY() - topOffset;

					switch (motionEvent.getAction()) {

					case MotionEvent.ACTION_DOWN:

						container.invalidate();
						startRotation = container.getRotation();
						pivotX = layoutParams.leftMargin + getWidth() / 2;
						pivotY = layoutParams.topMargin + getHeight() / 2;

						touchStartX = rawX - pivotX;
						// Y is taken as pivot minus touch so that upward is positive, as atan2
						// expects for counterclockwise angles.
						touchStartY = pivotY - rawY;

						break;

					case MotionEvent.ACTION_MOVE:

						int baseX = pivotX;
						int baseY = pivotY;

						// Start angle minus current angle is positive for a clockwise sweep, which
						// matches View rotation. Example: starting right of center (0°) and moving
						// to directly below (-90°) gives 90, a quarter turn clockwise.
						double deg = Math.toDegrees(Math.atan2(touchStartY,
								touchStartX))
								- Math.toDegrees(Math.atan2(baseY - rawY, rawX
										- baseX));
						int rotationDelta = (int) deg;

						// The cast truncates to whole degrees; a negative delta is wrapped by 360
						// before it is added to the start rotation and reduced modulo 360.
						if (rotationDelta < 0)
							rotationDelta = 360 + rotationDelta;
						float rotateValue = (startRotation + rotationDelta) % 360;
						container.setRotation(rotateValue);
						clipArt1.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
						break;

					default:
						break;
					}
				} else {
					return frozen;
				}
				return true;
			}
		});

		// Removes the box from its parent and switches the studio to the font panel; if the parent
		// has no children left, the editing controls are disabled.
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!frozen) {
					parentLayout = (RelativeLayout) getParent();
					parentLayout.performClick();
					parentLayout.removeView(container);

					((ActivityDesignStudio) activity).fontPanel
							.setVisibility(View.VISIBLE);
					((ActivityDesignStudio) activity).settingsPanel
							.setVisibility(View.GONE);
					System.out.println("calling dimBg from ClipArt: "
							+ parentLayout.getChildCount());

					if (parentLayout.getChildCount() == 0) {
						disableControls();
					}
				}
			}
		});

	}

	public ImageView getImageView() {
		return clipArt1;
	}

	public void setFreeze(boolean freeze) {
		frozen = freeze;
	}

	/**
	 * Disables the studio's layer, size, ordering, text-style and filter controls and shows the
	 * dim background; the delete handler calls it once the parent holds no children.
	 */
	public void disableControls() {
		System.out.println("calling dimBg from ClipArt");
		((ActivityDesignStudio) activity).layer1Button.setEnabled(false);
		((ActivityDesignStudio) activity).layer2Button.setEnabled(false);
		((ActivityDesignStudio) activity).widthField.setEnabled(false);
		((ActivityDesignStudio) activity).heightField.setEnabled(false);
		((ActivityDesignStudio) activity).logoToFrontButton.setEnabled(false);
		((ActivityDesignStudio) activity).logoToBackButton.setEnabled(false);
		((ActivityDesignStudio) activity).fontSpinner.setEnabled(false);
		((ActivityDesignStudio) activity).sizeSpinner.setEnabled(false);
		((ActivityDesignStudio) activity).boldButton.setEnabled(false);
		((ActivityDesignStudio) activity).italicButton.setEnabled(false);
		((ActivityDesignStudio) activity).underlineButton.setEnabled(false);
		((ActivityDesignStudio) activity).colorButton.setEnabled(false);
		((ActivityDesignStudio) activity).textToFrontButton.setEnabled(false);
		((ActivityDesignStudio) activity).textToBackButton.setEnabled(false);
		((ActivityDesignStudio) activity).filterButton.setEnabled(false);
		((ActivityDesignStudio) activity).dimBackground
				.setVisibility(View.VISIBLE);
	}

}
