/*
 * Runs a live camera preview with a stackable set of photo filters, then hands a captured or
 * gallery-picked photo to ImageHandleActivity for editing. A tap in any of seven category lists
 * reaches onFilterSelected, which stores the item and calls applyCurrentFilter. That updates the
 * shared currentFilterGroup and pushes currentFilterGroup.buildConfig() to the preview. Both the
 * shutter path and the gallery path store a bitmap and a separate FilterGroup copy in AppState
 * before starting the next activity. onCreate must finish its setup in order, onResume resumes the
 * preview only after camera permission is granted, and onPause stops the camera and the GL view.
 */
package com.taldedex.retro.cam1998.hujicam.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.hardware.Camera
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.transition.TransitionManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.taldedex.retro.cam1998.hujicam.R
import com.taldedex.retro.cam1998.hujicam.util.CenterLinearManager
import com.taldedex.retro.cam1998.hujicam.view.ImageTextButton
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import java.io.File

import org.wysaid.camera.CameraInstance
import org.wysaid.view.CameraGLSurfaceView

import unnamed.AdManager
import unnamed.AppNavigator
import unnamed.AppState
import unnamed.BitmapUtils
import unnamed.ColorFilter
import unnamed.DisplayUtils
import unnamed.DustFilter
import unnamed.FilterGroup
import unnamed.FilterItem
import unnamed.FilterAdapter
import unnamed.FilterSelectListener
import unnamed.FilterRegistry
import unnamed.FilterType
import unnamed.GradientFilter
import unnamed.LightLeakFilter
import unnamed.ViewVisibility
import unnamed.LomoFilter
import unnamed.LookupFilter
import unnamed.PremiumChecker
import unnamed.PrefsHelper
import unnamed.RationaleDialogs
import unnamed.ThreeDFilter
import unnamed.ToolFilter
import unnamed.ViewTint

import galdevio.camera.com.adslib.purchase.AppPurchaseView
import galdevio.camera.com.commonlib.gridview.GridLines
import galdevio.camera.com.commonlib.view.AnimationImageView
import galdevio.camera.com.commonlib.view.TypeBtnRecylerView

/**
 * Acts as the FilterSelectListener for every filter adapter it creates, so all list taps come back
 * to onFilterSelected in this class.
 */
class ImageCameraActivity : BaseActivity(), FilterSelectListener {

    /**
     * Live filter state for the preview: every change is followed by
     * setFilterWithConfig(buildConfig()) on the camera view. The None button replaces it with a
     * new FilterGroup rather than clearing it.
     */
    public var currentFilterGroup = FilterGroup()

    /**
     * Last item the user picked. applyCurrentFilter checks its runtime subtype to decide which
     * part of currentFilterGroup to change.
     */
    private var currentFilterInfo : FilterItem = FilterItem()
    /**
     * Category tab whose list is open, or null when the list panel is hidden. selectFilterCategory
     * compares against it so a second tap on the same tab closes the panel.
     */
    private var selectedMenuView : View? = null

    /**
     * Starts false, and setupCamera calls updateFlashMode, so the preview begins with flash off
     * and the off icon showing.
     */
    private var flashOn : Boolean = false
    private var defaultFilterType : FilterType = FilterType.FILTER_NONE
    private var lookupFilterType : FilterType = FilterType.FILTER_LOOKUP
    private var filterStrength : Float = 1.0f

    private var filterAdapter : FilterAdapter? = null
    private var dustAdapter : FilterAdapter? = null
    private var leakAdapter : FilterAdapter? = null
    private var lomoMaskAdapter : FilterAdapter? = null
    private var gradientAdapter : FilterAdapter? = null
    private var threedAdapter : FilterAdapter? = null
    private var colorAdapter : FilterAdapter? = null

    /**
     * Holds the most recent permission rationale dialog so onPause can dismiss it if it is still
     * showing.
     */
    private var dialog : android.support.v7.app.AlertDialog? = null

    /**
     * Width-to-height ratio of the preview. toggleAspectRatio only switches it between 0.75 (3:4)
     * and 1.0 (square).
     */
    private var previewRatio : Float = 0.75f
    /**
     * Both sets are filled once by setupConstraintSets. defaultLayoutSet is a snapshot of the
     * layout as inflated, and squareLayoutSet is that snapshot with the square-mode changes
     * applied.
     */
    private val defaultLayoutSet : ConstraintSet = ConstraintSet()
    private val squareLayoutSet : ConstraintSet = ConstraintSet()

    /**
     * Changed only by cycleDelayTimeValue and read by startCountdown to decide between an
     * immediate shot and a timer.
     */
    private var delaySeconds : Int = 0 // 0, 3 or 10 seconds

    /**
     * Small thumbnail built in onCreate and passed to several adapters through setThumbnail.
     */
    private var previewBitmap : Bitmap? = null

    /**
     * Passes a shutter result to the editing screen through AppState rather than through the
     * Intent. A new FilterGroup is filled by copyFrom, so resetting or replacing
     * currentFilterGroup here afterwards does not replace the object given to the next screen.
     */
    private fun handleCapturedBitmap(bitmap : Bitmap?) {
        val filterGroupCopy = FilterGroup()
        filterGroupCopy.copyFrom(currentFilterGroup)

        // Both AppState values are set before the launch so the new activity can read them when it
        // starts.
        AppState.bitmap = bitmap
        AppState.filterGroup = filterGroupCopy

        val intent = Intent(this@ImageCameraActivity, ImageHandleActivity::class.java)
        launchActivity(intent)
    }

    /**
     * Flips between the two supported ratios (0.75 becomes 1.0, 1.0 becomes 0.75) and then
     * rebuilds the layout for the new value.
     */
    private fun toggleAspectRatio() {
        previewRatio = if (previewRatio == 0.75f) 1.0f else 0.75f

        applyAspectRatioLayout()
    }

    /**
     * Applies previewRatio to the ratio icon, the camera view's square mode, the grid overlay
     * bounds, the button tint and the ConstraintSet. Any value other than 1.0 is treated as 3:4.
     */
    private fun applyAspectRatioLayout() {
        val displayMetrics = DisplayUtils.getMetrics(this)
        val screenWidth = displayMetrics.widthPixels.toFloat()
        // Full 3:4 height for the current width. For example, a 1080 px wide screen gives 1080 * 4
        // / 3 = 1440.
        val screenHeight = screenWidth * 4f / 3f

        val containerParams = findViewById<FrameLayout>(R.id.tempContainer).layoutParams as ConstraintLayout.LayoutParams

        // 3:4 mode: the grid covers the whole preview from the top, for example (0, 0, 1080, 1440)
        // on a 1080 px screen.
        if (previewRatio != 1.0f) {
            // 3:4
            findViewById<ImageButton>(R.id.cameraPreviewButton).setImageResource(R.drawable.icon_threefour)
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setIsSquarePicture(false, 0)
            findViewById<GridLines>(R.id.gridlinesview).setDrawBounds(RectF(0f, 0f, screenWidth, screenHeight))
            updateShutterButtonsTint(Color.WHITE)
        } else {
            // 1:1 SQUARE
            findViewById<ImageButton>(R.id.cameraPreviewButton).setImageResource(R.drawable.icon_oneone)
            // Square mode: the same dp value goes to the camera view and becomes the grid's top
            // offset, so the grid lines stay over the square area. For example, with an offset s
            // the grid runs from (0, s) to (1080, 1080 + s).
            val squareSize = DisplayUtils.dpToPx(this, 45f)
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setIsSquarePicture(true, squareSize)
            findViewById<GridLines>(R.id.gridlinesview).setDrawBounds(RectF(0f, squareSize.toFloat(), screenWidth, screenWidth + squareSize.toFloat()))
            updateShutterButtonsTint(Color.BLACK)
        }

        // Starting a delayed transition before applyTo makes the ConstraintLayout animate from its
        // old constraints to the chosen set instead of jumping.
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.constraintLayout))
        (if (previewRatio == 1.0f) squareLayoutSet else defaultLayoutSet)
            .applyTo(findViewById<ConstraintLayout>(R.id.constraintLayout))
    }

    /**
     * Recolors the top-bar buttons so they stay visible against the background of the current
     * mode: white in 3:4 mode and black in square mode.
     */
    private fun updateShutterButtonsTint(color : Int) {
        // A selected grid button keeps the highlight color set by its click handler. Only an
        // unselected grid button follows the mode tint.
        if (!findViewById<ImageButton>(R.id.cameraWanggeButton).isSelected)
            ViewTint.tintImageButton(findViewById<ImageButton>(R.id.cameraWanggeButton), color)
        ViewTint.tintImageButton(findViewById<ImageButton>(R.id.cameradelaytimeButton), color)
        ViewTint.tintImageButton(findViewById<ImageButton>(R.id.cameraswitchButton), color)
        ViewTint.tintImageButton(findViewById<ImageButton>(R.id.cameraflashButton), color)
        ViewTint.tintImageButton(findViewById<ImageButton>(R.id.camerasettingButton), color)
        ViewTint.tintImageButton(findViewById<ImageButton>(R.id.cameraPreviewButton), color)
    }

    /**
     * Must run after setContentView and before any applyTo. Both sets clone the layout's current
     * constraints, so a later call would capture whatever set was last applied.
     */
    private fun setupConstraintSets() {
        defaultLayoutSet.clone(findViewById<ConstraintLayout>(R.id.constraintLayout))

        // Square mode forces tempContainer to 1:1 and moves the bottom containers from their top
        // anchors to the bottom of the screen. Each anchored view is then stacked above the one
        // below it.
        squareLayoutSet.clone(findViewById<ConstraintLayout>(R.id.constraintLayout))
        squareLayoutSet.setDimensionRatio(R.id.tempContainer, "1:1")
        squareLayoutSet.clear(R.id.topbgview, ConstraintSet.BOTTOM)

        squareLayoutSet.clear(R.id.bottomtempcontainer, ConstraintSet.BOTTOM)
        squareLayoutSet.clear(R.id.bottomtempcontainer, ConstraintSet.TOP)
        // Rebuilds the bottom chain from the parent bottom: bottomtempcontainer 20dp above the
        // bottom, then the button bar 15dp above it, then the list container directly on top of
        // the button bar.
        squareLayoutSet.connect(R.id.bottomtempcontainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, DisplayUtils.dpToPx(this, 20f))

        squareLayoutSet.clear(R.id.bottombtnbarview, ConstraintSet.TOP)
        squareLayoutSet.connect(R.id.bottombtnbarview, ConstraintSet.BOTTOM, R.id.bottomtempcontainer, ConstraintSet.TOP, DisplayUtils.dpToPx(this, 15f))

        squareLayoutSet.clear(R.id.listcontainerview, ConstraintSet.BOTTOM)
        squareLayoutSet.connect(R.id.listcontainerview, ConstraintSet.BOTTOM, R.id.bottombtnbarview, ConstraintSet.TOP, 0)
    }

    /**
     * Opens, switches or closes the filter list panel. A tap on a new tab shows its list and
     * selects its button. A tap on the open tab hides the panel. A null argument closes
     * everything.
     */
    private fun selectFilterCategory(cat : View?) {
        // For null, the panel is hidden here, and in the loop below every list becomes GONE
        // because no button equals null.
        if (cat == null) {
            selectedMenuView = null
            ViewVisibility.hide(findViewById<FrameLayout>(R.id.listcontainerview))
        }

        val targetLayouts = listOf(
            Pair(findViewById<RecyclerView>(R.id.filterlistview2), findViewById<ImageTextButton>(R.id.filterButton2)),
            Pair(findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer), findViewById<ImageTextButton>(R.id.leakButton2)),
            Pair(findViewById<RecyclerView>(R.id.imagedustlistview2), findViewById<ImageTextButton>(R.id.dustbutton2)),
            Pair(findViewById<RecyclerView>(R.id.threedlistview2), findViewById<ImageTextButton>(R.id.threedButton2)),
            Pair(findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer), findViewById<ImageTextButton>(R.id.gradientButton2)),
            Pair(findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer), findViewById<ImageTextButton>(R.id.colorButton2)),
            Pair(findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer), findViewById<ImageTextButton>(R.id.lomomaskbutton2))
        )

        // Every tab button is deselected first, so at most one button is selected after the loop.
        targetLayouts.forEach { (_, it) -> it.isSelected = false }

        // Lists that do not belong to the tapped button are hidden. The tapped button's pair
        // either closes the panel (same tab tapped twice) or opens it.
        targetLayouts.forEach { (list, button) ->
            if (cat != button)
                list.visibility = View.GONE
            else if (selectedMenuView == cat){
                // Closing leaves this list's own visibility as it was. The whole panel disappears
                // because the container is hidden.
                selectedMenuView = null
                ViewVisibility.hide(findViewById<FrameLayout>(R.id.listcontainerview))
            }
            else {
                // Records the open tab so the next tap on the same button matches the branch above
                // and closes the panel.
                selectedMenuView = cat
                list.visibility = View.VISIBLE
                ViewVisibility.show(findViewById<FrameLayout>(R.id.listcontainerview))
                button.isSelected = true
            }
        }
    }

    /**
     * Wires up every button on the screen. Filter list taps are not handled here; they reach
     * onFilterSelected through the adapters set up in the setup*List methods.
     */
    private fun setupClickListeners() {
        findViewById<ImageButton>(R.id.camerasettingButton).setOnClickListener {
            val intent = Intent(this, AppConfigsActivity::class.java)
            startActivity(intent)
        }
        // The button's isSelected flag works as the on/off state of the grid overlay. The button's
        // color changes with it, and updateShutterButtonsTint leaves the button alone while it is
        // selected.
        findViewById<ImageButton>(R.id.cameraWanggeButton).setOnClickListener {
            if (findViewById<ImageButton>(R.id.cameraWanggeButton).isSelected) {
                findViewById<ImageButton>(R.id.cameraWanggeButton).isSelected = false
                ViewTint.setButtonColor(this, findViewById<ImageButton>(R.id.cameraWanggeButton), R.color.white)
                findViewById<GridLines>(R.id.gridlinesview).visibility = View.GONE
            } else {
                findViewById<ImageButton>(R.id.cameraWanggeButton).isSelected = true
                ViewTint.setButtonColor(this, findViewById<ImageButton>(R.id.cameraWanggeButton), R.color.bgcolor)
                findViewById<GridLines>(R.id.gridlinesview).visibility = View.VISIBLE
            }
        }

        findViewById<ImageButton>(R.id.cameraPreviewButton).setOnClickListener {
            toggleAspectRatio()
        }

        // Flash is kept only in flashOn. updateFlashMode pushes it to the camera and the icon.
        findViewById<ImageButton>(R.id.cameraflashButton).setOnClickListener {
            flashOn = !flashOn
            updateFlashMode()
        }

        findViewById<ImageButton>(R.id.cameraswitchButton).setOnClickListener {
            if(findViewById<CameraGLSurfaceView>(R.id.cameraView) != null) {
                findViewById<CameraGLSurfaceView>(R.id.cameraView).switchCamera()
            }
        }

        // The gallery opens only after Dexter reports that the storage permission is granted. On
        // denial only a toast is shown.
        findViewById<ImageButton>(R.id.gallerybutton).setOnClickListener {
            Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : PermissionListener {
                    override fun onPermissionDenied(response : PermissionDeniedResponse?) {
                        Toast.makeText(this@ImageCameraActivity, "Permission Denied!", Toast.LENGTH_SHORT).show()
                    }

                    override fun onPermissionGranted(response : PermissionGrantedResponse?) {
                        openAlbum()
                    }

                    // The created dialog is stored so onPause can dismiss it.
                    override fun onPermissionRationaleShouldBeShown(request : PermissionRequest?, token : PermissionToken?) {
                        dialog = RationaleDialogs.create(this@ImageCameraActivity)
                    }
                })
                .check()
        }

        // Every capture goes through startCountdown, which handles both the immediate shot and the
        // delayed one.
        findViewById<ImageButton>(R.id.capturebutton).setOnClickListener {
            startCountdown()
        }

        findViewById<ImageButton>(R.id.cameradelaytimeButton).setOnClickListener {
            cycleDelayTimeValue()
        }

        // Tinted here once at setup, separately from the top-bar buttons handled by
        // updateShutterButtonsTint.
        ViewTint.setImageColor(this, findViewById<ImageView>(R.id.cameralibbutton), R.color.bgcolor_gray_depth)
        findViewById<ImageView>(R.id.cameralibbutton).setOnClickListener {
            AppNavigator.instance.showExitDialog(this@ImageCameraActivity)
        }

        // tab buttons
        val tabButtonIds = listOf(R.id.filterButton2, R.id.leakButton2, R.id.dustbutton2, R.id.threedButton2, R.id.gradientButton2, R.id.colorButton2, R.id.lomomaskbutton2)
        // All seven tab buttons share one handler. The clicked view is passed as cat, so
        // selectFilterCategory can match it against its list of button and list pairs.
        tabButtonIds.forEach { id ->
            findViewById<ImageTextButton>(id).setOnClickListener { selectFilterCategory(it) }
        }

        // Resets every filter: a new empty group goes to the preview, the panel closes, and each
        // adapter's selection goes back to index 0.
        findViewById<ImageTextButton>(R.id.noneButton2).setOnClickListener {
            currentFilterGroup = FilterGroup()
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())

            selectFilterCategory(null)
            // Uses safe calls, so an adapter that was never created is skipped.
            filterAdapter?.setSelectedIndex(0)
            leakAdapter?.setSelectedIndex(0)
            dustAdapter?.setSelectedIndex(0)
            threedAdapter?.setSelectedIndex(0)
            gradientAdapter?.setSelectedIndex(0)
            colorAdapter?.setSelectedIndex(0)
            lomoMaskAdapter?.setSelectedIndex(0)

            // With the filters reset, any purchase prompt shown for a locked filter is hidden.
            findViewById<AppPurchaseView>(R.id.apppurchaseview).hidePurchase()
        }
    }

    /**
     * The main lookup filter list. CenterLinearManager is used as its horizontal layout manager,
     * and each tap on an item reaches onFilterSelected through setCallback(this).
     */
    private fun setupFilterList(){
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.filterlistview2).layoutManager = layoutManager
        // Depends on previewBitmap already being set, which onCreate does before calling any
        // setup*List method.
        filterAdapter = FilterAdapter(FilterRegistry.loader.loadLookupFilters(), false)
        filterAdapter?.setThumbnail(previewBitmap)
        findViewById<RecyclerView>(R.id.filterlistview2).adapter = filterAdapter
        filterAdapter?.setCallback(this)
    }

    /**
     * Light leak list. Its type button cycles the leak type in currentFilterGroup, refreshes the
     * button label and rebuilds the preview config.
     */
    private fun setupLeakList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.layoutManager = layoutManager

        leakAdapter = FilterAdapter(FilterRegistry.loader.loadLightLeakFilters(), true)
        findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.adapter = leakAdapter
        leakAdapter?.setCallback(this)

        // Changes the type on the live group without a list selection. The new type is visible
        // right away because buildConfig is pushed again.
        findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton.setOnClickListener {
            currentFilterGroup.nextLeakType()
            findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton.text = currentFilterGroup.lightLeakTypeName()
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        }

        // The starting label is upper-cased here. Labels set later by the click handler take the
        // name as returned.
        findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton.setText(currentFilterGroup.lightLeakTypeName().toUpperCase())
    }

    /**
     * Mask list. It follows the same pattern as the leak list: the type button calls nextMaskType,
     * updates its label and re-applies the config, and item taps go through the adapter callback.
     */
    private fun setupLomoMaskList() {
        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton.text = currentFilterGroup.maskTypeName().toUpperCase()
        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton.setOnClickListener{
            currentFilterGroup.nextMaskType()
            findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton.text = currentFilterGroup.maskTypeName()
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        }

        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).recyclerView.layoutManager = layoutManager

        // The adapter gets its thumbnail after the callback is attached, from the same
        // previewBitmap as the other thumbnail lists.
        lomoMaskAdapter = FilterAdapter(FilterRegistry.loader.loadLomoFilters(), true)
        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).recyclerView.adapter = lomoMaskAdapter
        lomoMaskAdapter?.setCallback(this)

        lomoMaskAdapter?.setThumbnail(previewBitmap)
    }

    /**
     * Gradient list with a type button that cycles the gradient type through nextGradientType and
     * updates the preview right away.
     */
    private fun setupGradientList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).recyclerView.layoutManager = layoutManager

        gradientAdapter = FilterAdapter(FilterRegistry.loader.loadGradientFilters(), false)
        findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).recyclerView.adapter = gradientAdapter
        gradientAdapter?.setCallback(this)

        findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).typeButton.setOnClickListener {
            currentFilterGroup.nextGradientType()
            findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).typeButton.text = currentFilterGroup.gradientTypeName()
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        }

        gradientAdapter?.setThumbnail(previewBitmap)
        findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).typeButton.setText(currentFilterGroup.gradientTypeName().toUpperCase())
    }

    /**
     * Color blend list. Its type button cycles the color type in the same way as the gradient and
     * mask buttons.
     */
    private fun setupColorList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).recyclerView.layoutManager = layoutManager

        colorAdapter = FilterAdapter(FilterRegistry.loader.loadColorFilters(), false)
        findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).recyclerView.adapter = colorAdapter
        colorAdapter?.setCallback(this)
        colorAdapter?.setThumbnail(previewBitmap)

        findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).typeButton.setOnClickListener {
            currentFilterGroup.nextColorType()
            findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).typeButton.text = currentFilterGroup.colorTypeName()
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        }

        findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).typeButton.setText(currentFilterGroup.colorTypeName().toUpperCase())
    }

    /**
     * 3D effect list. It has a plain RecyclerView with no type button, so only item taps change
     * this effect.
     */
    private fun setupThreedList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.threedlistview2).layoutManager = layoutManager

        threedAdapter = FilterAdapter(FilterRegistry.loader.loadThreeDFilters(), false)
        threedAdapter?.setThumbnail(previewBitmap)
        findViewById<RecyclerView>(R.id.threedlistview2).adapter = threedAdapter
        threedAdapter?.setCallback(this)
    }

    /**
     * Dust list. Like the 3D list, it has no type button, and no thumbnail is given to its
     * adapter.
     */
    private fun setupDustList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.imagedustlistview2).layoutManager = layoutManager
        dustAdapter = FilterAdapter(FilterRegistry.loader.loadDustFilters(), true)
        findViewById<RecyclerView>(R.id.imagedustlistview2).adapter = dustAdapter
        dustAdapter?.setCallback(this)
    }

    /**
     * Sets up the GL camera view before the camera opens. onResume calls onResume on the view only
     * after permission is granted.
     */
    private fun setupCamera() {
        findViewById<CameraGLSurfaceView>(R.id.cameraView).setMaxPreviewSize(2000, 2000)
        // Recording size is four times the screen width at 3:4. For example, a 1080 px width gives
        // 4320 x (4320 * 4 / 3) = 4320 x 5760.
        val recordingWidth = DisplayUtils.getMetrics(this).widthPixels * 4
        findViewById<CameraGLSurfaceView>(R.id.cameraView).presetRecordingSize(recordingWidth, (recordingWidth * 4 / 3f).toInt())
        findViewById<CameraGLSurfaceView>(R.id.cameraView).presetCameraForward(true)
        // Both Z-order calls must come before the surface is attached to the window to take
        // effect, which is why they run during onCreate.
        findViewById<CameraGLSurfaceView>(R.id.cameraView).setZOrderOnTop(true)
        findViewById<CameraGLSurfaceView>(R.id.cameraView).setZOrderMediaOverlay(true)
        updateFlashMode()

        findViewById<CameraGLSurfaceView>(R.id.cameraView).setFitFullView(false)
        findViewById<CameraGLSurfaceView>(R.id.cameraView).setIsSquarePicture(false, 0)

        // Once the view reports creation, the preview is sized to its container and the current
        // filter config is applied. The callback may come from the GL side, hence runOnUiThread
        // around the view changes.
        findViewById<CameraGLSurfaceView>(R.id.cameraView).setOnCreateCallback(object : CameraGLSurfaceView.OnCreateCallback{
            override fun createOver(success: Boolean) {
                runOnUiThread {
                    updatePreviewSize()
                    findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
                }
            }
        })

        // Tap to focus. Only ACTION_DOWN is handled, and the listener returns true for every
        // event, so the view consumes all touches.
        findViewById<CameraGLSurfaceView>(R.id.cameraView).setOnTouchListener { view, event ->
            when(event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Converts the touch to fractions of the view size, which is the form
                    // focusAtPoint takes. For example, a tap at (540, 720) on a 1080 x 1440 view
                    // gives (0.5, 0.5).
                    var x = event.x / findViewById<CameraGLSurfaceView>(R.id.cameraView).width
                    var y = event.y / findViewById<CameraGLSurfaceView>(R.id.cameraView).height

                    findViewById<AnimationImageView>(R.id.mFocusImage).startFocus(event)
                    findViewById<CameraGLSurfaceView>(R.id.cameraView).focusAtPoint(x, y, object : Camera.AutoFocusCallback{
                        override fun onAutoFocus(success: Boolean, camera: Camera?) {
                            findViewById<AnimationImageView>(R.id.mFocusImage).stopFocus()
                            // On a failed autofocus, the camera is switched to continuous video
                            // focus mode so the image does not stay out of focus.
                            if (!success) {
                                findViewById<CameraGLSurfaceView>(R.id.cameraView).cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
                            }
                        }
                    })
                }
            }
            true
        }
    }

    /**
     * Sizes the camera view to the container's width at 3:4 and pins it to the top. It also asks
     * the camera for a 3:4 picture size based on the screen width.
     */
    private fun updatePreviewSize() {
        val containerWidth = findViewById<FrameLayout>(R.id.cameraPreviewContainer).width
        val screenWidth = AppState.getScreenWidth(this)

        // 3:4 ratio
        findViewById<CameraGLSurfaceView>(R.id.cameraView).setPreferPictureSize((screenWidth * 0.75f).toInt(), screenWidth)

        // 3:4 ratio
        val viewWidth = containerWidth
        // Height is the width divided by 0.75. For example, a 1080 px container gives 1440, and
        // setPreferPictureSize above gets (810, 1080) on a 1080 px screen.
        val viewHeight = (viewWidth / 0.75f).toInt()

        // The changed params take effect only after requestLayout. The grid bounds are then set to
        // the same rectangle.
        val params = findViewById<CameraGLSurfaceView>(R.id.cameraView).layoutParams as FrameLayout.LayoutParams
        params.topMargin = 0
        params.gravity = Gravity.TOP
        params.width = viewWidth
        params.height = viewHeight
        params.setMargins(0, 0, 0, 0)
        findViewById<CameraGLSurfaceView>(R.id.cameraView).requestLayout()
        findViewById<GridLines>(R.id.gridlinesview).setDrawBounds(RectF(0f , 0f , viewWidth.toFloat() , viewHeight.toFloat()))
    }

    /**
     * Keeps the camera flash mode and the button icon matched to flashOn, so both are always set
     * together.
     */
    private fun updateFlashMode() {
        if (flashOn) {
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFlashLightMode(Camera.Parameters.FLASH_MODE_ON)
            findViewById<ImageButton>(R.id.cameraflashButton).setImageResource(R.drawable.flash_on)
        } else {
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF)
            findViewById<ImageButton>(R.id.cameraflashButton).setImageResource(R.drawable.flash_off)
        }
    }

    /**
     * Chooses the picture on the gallery button. Only after storage permission is granted does it
     * try a saved image path. Denial or a rationale request falls back to a bundled background
     * drawable.
     */
    private fun requestGalleryThumbnail() {
        Dexter.withActivity(this)
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                override fun onPermissionDenied(response : PermissionDeniedResponse?) {
                    Glide.with(this@ImageCameraActivity).asDrawable().load(R.drawable.bg_btngallery).apply(RequestOptions.centerCropTransform()).transition(DrawableTransitionOptions.withCrossFade()).into(findViewById<ImageButton>(R.id.gallerybutton))
                    Toast.makeText(this@ImageCameraActivity, "Permission Denied!", Toast.LENGTH_SHORT).show()
                }
                override fun onPermissionGranted(response : PermissionGrantedResponse?) {
                    // if no other photo is stored, we pick a default stock photo
                    val imagePath = PrefsHelper.getString(this@ImageCameraActivity, "GELLRYBUTTON_IMAGE", "")
                    val imageFile = File(imagePath)
                    if (imageFile.exists()) {
                        Glide.with(this@ImageCameraActivity).asDrawable().load(imageFile).apply(RequestOptions.centerCropTransform()).transition(DrawableTransitionOptions.withCrossFade()).into(findViewById<ImageButton>(R.id.gallerybutton))
                    } else {
                        Glide.with(this@ImageCameraActivity).asDrawable().load(R.drawable.bitmap1).apply(RequestOptions.centerCropTransform()).transition(DrawableTransitionOptions.withCrossFade()).into(findViewById<ImageButton>(R.id.gallerybutton))
                    }
                }
                // No dialog is created on this path, unlike the gallery button's listener. Only
                // the fallback picture is loaded.
                override fun onPermissionRationaleShouldBeShown(request : PermissionRequest?, token : PermissionToken?) {
                    Glide.with(this@ImageCameraActivity).asDrawable().load(R.drawable.bg_btngallery).apply(RequestOptions.centerCropTransform()).transition(DrawableTransitionOptions.withCrossFade()).into(findViewById<ImageButton>(R.id.gallerybutton))
                }
            }).check()
    }

    /**
     * Opens a single-choice image picker with the in-picker camera turned off. The chosen image
     * goes through the same AppState hand-off as a shutter capture.
     */
    private fun openAlbum() {
        val widget = Widget.newLightBuilder(this)
            .title("ALBUM")
            .statusBarColor(Color.WHITE)
            .toolBarColor(Color.WHITE)
            .navigationBarColor(Color.WHITE)
            .mediaItemCheckSelector(resources.getColor(R.color.bgcolor_gray_depth), resources.getColor(R.color.bgcolor) )
            .bucketItemCheckSelector(resources.getColor(R.color.bgcolor_gray_depth), resources.getColor(R.color.bgcolor))
            .buttonStyle(Widget.ButtonStyle.newLightBuilder(this).setButtonSelector(Color.WHITE, Color.WHITE).build()).build()

        // An empty result list does nothing, and cancel is a no-op, so the user simply stays on
        // this screen.
        Album.image(this)
            .singleChoice()
            .widget(widget)
            .camera(false)
            .columnCount(4)
            .onResult(object : Action<ArrayList<AlbumFile>> {
                override fun onAction(it: ArrayList<AlbumFile>) {
                    if(it.size > 0) {
                        val imageFile = it.get(0)
                        val imagePath = imageFile.path

                        val ww = AppState.getScreenWidth(this@ImageCameraActivity)
                        // The picked file is decoded with the screen width passed as both size
                        // arguments, to keep the bitmap handed on near display size.
                        var bitmap = BitmapUtils.decodeScaled(imagePath, ww, ww)
                        AppState.bitmap = bitmap

                        // copy setting for handle activity
                        val filterGroupCopy = FilterGroup()
                        // As in handleCapturedBitmap, a separate FilterGroup is handed over so the
                        // editing screen starts with the filters shown in the preview.
                        filterGroupCopy.copyFrom(currentFilterGroup)

                        AppState.filterGroup = filterGroupCopy

                        launchActivity(Intent(this@ImageCameraActivity, ImageHandleActivity::class.java))
                    }
                }
            })
            .onCancel(Action<String> { })
            .start()
    }

    /**
     * Shows the countdown label and takes the picture either now or after delaySeconds. A timer
     * shot hides the label when it finishes.
     */
    private fun startCountdown() {
        findViewById<TextView>(R.id.delayTimeContainer).text = ""
        findViewById<TextView>(R.id.delayTimeContainer).visibility = View.VISIBLE

        // With no delay, the shot is taken at once and the timer is never created.
        if (delaySeconds == 0) {
            findViewById<TextView>(R.id.delayTimeContainer).text = "N"
            takePhoto()
            return
        }

        // Counts down with one-second ticks over delaySeconds * 1000 ms. For example, 3 seconds
        // gives a 3000 ms timer.
        object : CountDownTimer(delaySeconds * 1000L, 1000L) {
            override fun onFinish() {
                findViewById<TextView>(R.id.delayTimeContainer).visibility = View.GONE
                takePhoto()
            }
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining time up for display. For example, 2400 ms shows 3, 1400 ms
                // shows 2 and 400 ms shows 1.
                findViewById<TextView>(R.id.delayTimeContainer).text = (1 + (millisUntilFinished / 1000)).toString()
            }
        }.start()
    }

    /**
     * Starts a capture on the GL view. The full-screen captureBgContainer stays shown until
     * onResume hides it, which covers the screen while the capture runs and the next activity
     * opens.
     */
    private fun takePhoto() {
        if (findViewById<CameraGLSurfaceView>(R.id.cameraView) != null) {
            // a non-null shutter callback lets the camera play its shutter sound
            val shutterCallback = if (AppState.isShutterSoundOn(this)) {
                Camera.ShutterCallback { }
            } else {
                null
            }

            // bringToFront places the overlay above its siblings, so it is not hidden under the
            // preview.
            findViewById<FrameLayout>(R.id.captureBgContainer).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.captureBgContainer).bringToFront()

            // The mirror setting is read at capture time, so a change made in settings applies to
            // the next shot.
            findViewById<CameraGLSurfaceView>(R.id.cameraView).takePicture(object : CameraGLSurfaceView.TakePictureCallback {
                override fun takePictureOK(bitmap : Bitmap?) {
                    // A null bitmap skips the hand-off. The preview is still stopped and the label
                    // hidden, so the screen stays under the overlay until the next onResume.
                    if (bitmap != null)
                        handleCapturedBitmap(bitmap)

                    findViewById<CameraGLSurfaceView>(R.id.cameraView).stopPreview()
                    findViewById<TextView>(R.id.delayTimeContainer).visibility = View.GONE
                }
            }, shutterCallback, "", 1f, AppState.getMirrorPicture(this))
        }
    }

    /**
     * Changes only the part of currentFilterGroup that matches the subtype of currentFilterInfo,
     * then pushes the rebuilt config. An item of any other subtype changes nothing.
     */
    override fun applyCurrentFilter() {
        if (currentFilterInfo is LightLeakFilter) {
            currentFilterGroup.setLightLeak((currentFilterInfo as LightLeakFilter).key)
            // Every leak selection resets the leak strength to 0.7, overwriting any earlier value.
            currentFilterGroup.paramsFor(FilterType.LightLeak).value = 0.7f
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        } else if (currentFilterInfo is DustFilter) {
            currentFilterGroup.setDust((currentFilterInfo as DustFilter).key)
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        } else if (currentFilterInfo is LookupFilter) {
            currentFilterGroup.setLookup((currentFilterInfo as LookupFilter).key)
            // The lookup strength is reset to full (1) on each selection.
            currentFilterGroup.paramsFor(FilterType.FILTER_LOOKUP).value = 1f
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        } else if (currentFilterInfo is LomoFilter) {
            currentFilterGroup.setMask((currentFilterInfo as LomoFilter).key)
            val e = currentFilterGroup.paramsFor(FilterType.MASKILTER)
            // The mask strength becomes 0.5 only when it is exactly 0. A nonzero strength from an
            // earlier choice is kept when switching masks.
            if (e.value == 0f)
                e.value = 0.5f
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        } else if (currentFilterInfo is GradientFilter) {
            currentFilterGroup.setGradient((currentFilterInfo as GradientFilter).key)
            val e = currentFilterGroup.paramsFor(FilterType.Gradient)
            if (e.value == 0f)
                e.value = 0.5f

            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        } else if (currentFilterInfo is ColorFilter) {
            // A color item gives RGB values for the blend. Its key flag picks the inverted mode:
            // true sets it off, false sets it on.
            val r = (currentFilterInfo as ColorFilter).colorR()
            val g = (currentFilterInfo as ColorFilter).colorG()
            val b = (currentFilterInfo as ColorFilter).colorB()
            currentFilterGroup.setColorBlend(r, g, b)
            if ((currentFilterInfo as ColorFilter).key) {
                currentFilterGroup.setInverted(false)
            } else {
                currentFilterGroup.setInverted(true)
            }
            // Blend strength is set to 1 on every color selection.
            currentFilterGroup.paramsFor(FilterType.ColorBlend).value = 1f
            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        } else if (currentFilterInfo is ThreeDFilter) {
            // The whole 3D item is passed in, not just a key. The strength uses the same default
            // as the mask and gradient branches: 0.5 only when it is 0.
            currentFilterGroup.setThreeD(currentFilterInfo as ThreeDFilter)
            val e = currentFilterGroup.paramsFor(FilterType.ThreeD_Effect)
            if (e.value == 0f)
                e.value = 0.5f

            findViewById<CameraGLSurfaceView>(R.id.cameraView).setFilterWithConfig(currentFilterGroup.buildConfig())
        }
    }

    /**
     * Adapter callback for every list. It records the item, scrolls its list so the tapped
     * position is centered, applies the filter, then updates the purchase prompt and lock icon.
     */
    override fun onFilterSelected(baseFilterInfo : FilterItem, position : Int) {
        currentFilterInfo = baseFilterInfo
        // scroll to selected item
        when (currentFilterInfo) {
            is LightLeakFilter -> findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.smoothScrollToPosition(position)
            is ToolFilter -> findViewById<RecyclerView>(R.id.adjustlistview2).smoothScrollToPosition(position)
            is DustFilter -> findViewById<RecyclerView>(R.id.imagedustlistview2).smoothScrollToPosition(position)
            is LookupFilter -> findViewById<RecyclerView>(R.id.filterlistview2).smoothScrollToPosition(position)
            is LomoFilter -> findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).recyclerView.smoothScrollToPosition(position)
            is GradientFilter -> findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).recyclerView.smoothScrollToPosition(position)
            is ColorFilter -> findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).recyclerView.smoothScrollToPosition(position)
            is ThreeDFilter -> findViewById<RecyclerView>(R.id.threedlistview2).smoothScrollToPosition(position)
        }
        // The filter is applied before the lock check, so a premium item is previewed even while
        // it is locked.
        applyCurrentFilter()

        // Non-premium items are always marked unlocked. Premium items are unlocked only when
        // PremiumChecker accepts the item's name and type code.
        if (baseFilterInfo.premium) {
            if (PremiumChecker.isUnlocked(this, baseFilterInfo.name, baseFilterInfo.type.typeCode())) {
                AppState.setFilterLocked(baseFilterInfo, false)
            } else {
                AppState.setFilterLocked(baseFilterInfo, true)
            }
        } else {
            AppState.setFilterLocked(baseFilterInfo, false)
        }
        // The purchase view and lock icon follow AppState.isLocked() rather than this item's flag
        // directly.
        if (AppState.isLocked()) {
            findViewById<AppPurchaseView>(R.id.apppurchaseview).showPurchase(AppState.getPurchaseInfo())
            findViewById<ImageView>(R.id.lockView).visibility = View.VISIBLE
        } else {
            findViewById<AppPurchaseView>(R.id.apppurchaseview).hidePurchase()
            findViewById<ImageView>(R.id.lockView).visibility = View.GONE
        }
    }

    override fun onFilterCleared() {
    }

    /**
     * Cycles the timer 0 → 3 → 10 → 0 seconds and keeps the icon in step. Any other value would be
     * left as it is.
     */
    private fun cycleDelayTimeValue() {
        if (delaySeconds == 0) {
            delaySeconds = 3
            findViewById<ImageButton>(R.id.cameradelaytimeButton).setImageResource(R.drawable.timer_3)
        } else if (delaySeconds == 3) {
            delaySeconds = 10
            findViewById<ImageButton>(R.id.cameradelaytimeButton).setImageResource(R.drawable.timer_10)
        } else if (delaySeconds == 10) {
            delaySeconds = 0
            findViewById<ImageButton>(R.id.cameradelaytimeButton).setImageResource(R.drawable.timer_0)
        }
    }

    /**
     * Setup order matters: the constraint sets must be cloned from the inflated layout, and
     * previewBitmap must exist before the lists that take it as a thumbnail.
     */
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_camera)

        // Runs before any layout change, so defaultLayoutSet captures the original 3:4 layout.
        setupConstraintSets()
        setupCamera()

        // The preview thumbnail is decoded once here and shared by the lists.
        var bitmap = BitmapFactory.decodeResource(resources, R.drawable.lookup_preview_normal)
        // The second size is width * 200 / height with integer division, which keeps the source's
        // proportions when 200 is used as the height. For example, a 300 x 400 source gives 150.
        previewBitmap = BitmapUtils.scaleBitmap(bitmap, false, 200, bitmap.width * 200 / bitmap.height)

        setupFilterList()
        setupColorList()
        setupLeakList()
        setupDustList()
        setupThreedList()
        setupGradientList()
        setupLomoMaskList()
        setupClickListeners()
        requestGalleryThumbnail()
        updateShutterButtonsTint(Color.WHITE)
        // selectedMenuView is still null, so this call opens the lookup filter list as the
        // starting panel.
        selectFilterCategory(findViewById<ImageTextButton>(R.id.filterButton2))
    }

    /**
     * Stops the shared camera instance and releases the GL view, so the camera is free while the
     * activity is in the background. The view is set up again in onResume.
     */
    override fun onPause() {
        super.onPause()
        CameraInstance.getInstance().stopCamera()

        if (findViewById<CameraGLSurfaceView>(R.id.cameraView) != null) {
            findViewById<CameraGLSurfaceView>(R.id.cameraView).release(null)
            findViewById<CameraGLSurfaceView>(R.id.cameraView).onPause()
        }
        // Dismisses a rationale dialog that is still open, so it does not outlive the paused
        // screen.
        if (dialog != null && dialog?.isShowing!!){
            dialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the capture overlay and countdown label left showing by takePhoto, for example
        // after returning from the editing screen.
        findViewById<FrameLayout>(R.id.captureBgContainer).visibility = View.GONE;
        findViewById<TextView>(R.id.delayTimeContainer).visibility = View.GONE;

        // Permission is checked on every resume. The preview resumes only inside
        // onPermissionGranted.
        Dexter.withActivity(this)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionDenied(response : PermissionDeniedResponse?) {
                    Toast.makeText(this@ImageCameraActivity,"Permission denied！", Toast.LENGTH_SHORT).show()
                }

                // Picture orientation and flip are read from AppState on every resume, so a change
                // made in settings applies when the user returns.
                override fun onPermissionGranted(response : PermissionGrantedResponse?) {
                    if (findViewById<CameraGLSurfaceView>(R.id.cameraView) != null) {
                        findViewById<CameraGLSurfaceView>(R.id.cameraView).setPictureOriention(AppState.getCameraOrientation(this@ImageCameraActivity), AppState.getCameraFlip(this@ImageCameraActivity))
                        findViewById<CameraGLSurfaceView>(R.id.cameraView).onResume()
                    }
                }

                // On this path a toast is shown and a rationale dialog is stored for onPause to
                // dismiss.
                override fun onPermissionRationaleShouldBeShown(permission : PermissionRequest?, token : PermissionToken?) {
                    Toast.makeText(this@ImageCameraActivity, "Permission denied！", Toast.LENGTH_SHORT).show()
                    dialog = RationaleDialogs.create(this@ImageCameraActivity)
                }
            }).check()
    }

    /**
     * Back does not finish the activity directly; it opens the same exit dialog as
     * cameralibbutton.
     */
    override fun onBackPressed() {
        AppNavigator.instance.showExitDialog(this@ImageCameraActivity)
    }

    /**
     * Results are forwarded to the purchase view, so a purchase flow started from it can complete.
     */
    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findViewById<AppPurchaseView>(R.id.apppurchaseview).handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Ad resources are released before the superclass teardown.
     */
    override fun onDestroy() {
        AdManager.get().release()
        super.onDestroy()
    }
}
