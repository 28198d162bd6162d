/*
 * Shows one picture in a GL preview, lets the user layer effects picked from eight horizontal
 * lists, and saves the rendered result. Every pick is written into a single FilterGroup, and after
 * each change the group's buildConfig() output is handed to the ImageGLSurfaceView, so the preview
 * always reflects the whole group rather than only the last pick. Tab buttons set currentType,
 * which decides which parameter set of the group the shared seek bar reads and edits. The adapters
 * must exist before applyPendingFilter pushes a copied group into them, and the bitmap is only
 * loaded once the GL surface reports that it was created.
 */
package com.taldedex.retro.cam1998.hujicam.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.taldedex.retro.cam1998.hujicam.R
import com.taldedex.retro.cam1998.hujicam.util.CenterLinearManager
import com.taldedex.retro.cam1998.hujicam.view.ImageTextButton

import java.text.DecimalFormat

import org.wysaid.view.ImageGLSurfaceView

import unnamed.AdConfig
import unnamed.AdManager
import unnamed.AdPolicy
import unnamed.AdSession
import unnamed.AdjustAdapter
import unnamed.AnalyticsTracker
import unnamed.AppState
import unnamed.AppLauncher
import unnamed.FilterAdapter
import unnamed.FilterGroup
import unnamed.FilterSelectListener
import unnamed.FilterRegistry
import unnamed.FilterType
import unnamed.ImageSaver
import unnamed.BitmapUtils
import unnamed.ColorFilter
import unnamed.DustFilter
import unnamed.GradientFilter
import unnamed.LightLeakFilter
import unnamed.LookupFilter
import unnamed.LomoFilter
import unnamed.ThreeDFilter
import unnamed.ToolFilter
import unnamed.FilterItem
import unnamed.PremiumChecker
import unnamed.PrefsHelper
import unnamed.ViewVisibility

import galdevio.camera.com.adslib.purchase.AppPurchaseView
import galdevio.camera.com.commonlib.TwoLineSeekBar
import galdevio.camera.com.commonlib.view.TypeBtnRecylerView

/**
 * Implements FilterSelectListener, so every list adapter reports taps to onFilterSelected.
 * toggleSeekBar and applyCurrentFilter are overrides, so they can be reached from outside this
 * class as well as from here.
 */
class ImageHandleActivity : BaseActivity(), FilterSelectListener {

    /**
     * Each adapter is assigned in its setup method during onCreate and is null before that, which
     * is why every use goes through a safe call.
     */
    private var filterAdapter: FilterAdapter? = null
    private var adjustAdapter: AdjustAdapter? = null
    private var leakAdapter: FilterAdapter? = null
    private var dustAdapter: FilterAdapter? = null
    private var threedAdapter: FilterAdapter? = null
    private var lomoMaskAdapter: FilterAdapter? = null
    private var gradientAdapter: FilterAdapter? = null
    private var colorAdapter: FilterAdapter? = null
    private var dialog: AlertDialog? = null
    /**
     * The item tapped last. applyCurrentFilter picks its branch from this item's runtime class.
     */
    private var currentFilterInfo: FilterItem? = null
    /**
     * Names the parameter set the seek bar loads and the effect that filterGroup.apply changes. It
     * starts as the lookup type to match the tab that selectDefaultFilter highlights.
     */
    private var currentType: FilterType = FilterType.FILTER_LOOKUP
    private var seekValue = 1f
    /**
     * The type of the last tool chosen from the adjust list. It stays FILTER_NONE until then, and
     * updateSeekBar never makes the bar visible while it is FILTER_NONE.
     */
    private var appliedType: FilterType = FilterType.FILTER_NONE
    /**
     * Holds all effect state for the picture. Tabs, type buttons, list taps and the seek bar all
     * write into this one instance.
     */
    private val filterGroup = FilterGroup()
    /**
     * Makes thumbnail generation run once, even if the surface-created callback fires again later.
     */
    private var needsInitialLoad = true
    private val adHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_polarr_image)
        // The ad session is reset here and again in onDestroy, so each visit to this screen starts
        // from a fresh session.
        AdSession.get().reset()
        setupClickListeners()
        // All eight adapters are built before applyPendingFilter runs. If the order were swapped,
        // its safe calls would reach null adapters, and a pending group would change the preview
        // but not the lists.
        setupFilterList()
        setupLeakList()
        setupAdjustList()
        setupDustList()
        setupGradientList()
        setupLomoMaskList()
        setupColorList()
        setupThreedList()
        // currentType is already FILTER_LOOKUP, so this only highlights the filter tab, shows its
        // list and loads the seek bar for that type.
        selectDefaultFilter()
        applyPendingFilter()
        // Only registers a callback. The picture appears once the GL surface exists, not during
        // onCreate.
        setupGlSurface()
        // The banner is shown only to users who aren't premium, and only when AdConfig enables it.
        // Its container is made visible before the banner is attached.
        if (!PremiumChecker.isPremium(this) && AdConfig.get().showBanner) {
            findViewById<FrameLayout>(R.id.bannerAdContainer).visibility = View.VISIBLE
            AdManager.get().loadBanner(this)
            AdManager.get().attachBanner(findViewById(R.id.bannerAdContainer))
            // The handler binds to the main looper. onDestroy removes the lambda if it hasn't run
            // yet, so it never shows an ad on a destroyed screen.
            adHandler.postDelayed({ AdManager.get().showFullscreen(this) }, 1000)
        }
        AnalyticsTracker.get().onCreate(this)
        AppLauncher.instance.start(this)
    }

    private fun setupClickListeners() {
        // For premium users the unlock button is hidden, but its click listener is still attached
        // below.
        if (PremiumChecker.isPremium(this)) {
            findViewById<TextView>(R.id.unlockallbutton).visibility = View.GONE
        }
        findViewById<TextView>(R.id.unlockallbutton).setOnClickListener { unlockAll() }
        findViewById<ImageButton>(R.id.savebutton).setOnClickListener { saveResultBitmap() }
        findViewById<ImageButton>(R.id.backcapturebutton2).setOnClickListener {
            BaseActivity.resetState()
            goBack()
        }
        // Each tab sets currentType before calling selectButton. selectButton calls updateSeekBar,
        // which reads currentType, so reversing the two steps would load the previous tab's range.
        findViewById<ImageTextButton>(R.id.filterButton2).setOnClickListener { v ->
            currentType = FilterType.FILTER_LOOKUP
            selectButton(v)
        }
        findViewById<ImageTextButton>(R.id.leakButton2).setOnClickListener { v ->
            currentType = FilterType.LightLeak
            selectButton(v)
        }
        // The adjust tab reuses appliedType, so it reopens on the last tool chosen. Until a tool
        // has been chosen it passes FILTER_NONE to updateSeekBar.
        findViewById<ImageTextButton>(R.id.adjustButton2).setOnClickListener { v ->
            currentType = appliedType
            selectButton(v)
        }
        findViewById<ImageTextButton>(R.id.dustbutton2).setOnClickListener { v ->
            currentType = FilterType.Grain
            selectButton(v)
        }
        findViewById<ImageTextButton>(R.id.threedButton2).setOnClickListener { v ->
            currentType = FilterType.ThreeD_Effect
            selectButton(v)
        }
        findViewById<ImageTextButton>(R.id.gradientButton2).setOnClickListener { v ->
            currentType = FilterType.Gradient
            selectButton(v)
        }
        findViewById<ImageTextButton>(R.id.colorButton2).setOnClickListener { v ->
            currentType = FilterType.ColorBlend
            selectButton(v)
        }
        findViewById<ImageTextButton>(R.id.lomomaskbutton2).setOnClickListener { v ->
            currentType = FilterType.MASKILTER
            selectButton(v)
        }

        val seekBar = findViewById<TwoLineSeekBar>(R.id.filterSeekBar)
        seekBar.setOnSeekChangeListener(object : TwoLineSeekBar.SeekChangeListener {
            override fun onSeekStart() {}
            // Only the start value is used, and it is always applied to currentType. Dragging
            // therefore changes the effect of the open tab, or the chosen tool when the adjust tab
            // is open.
            override fun onSeekChanged(start: Float, end: Float) {
                seekValue = start
                filterGroup.apply(start, currentType, findViewById(R.id.imageFilterGlView))
                // Formats the value with two decimals and at least one integer digit, so 0.5 shows
                // as "0.50" and 1 as "1.00".
                val formatted = DecimalFormat("##0.00").format(start.toDouble())
                findViewById<TextView>(R.id.showProgressTextView).text = formatted
                ViewVisibility.show(findViewById(R.id.showProgressTextView))
            }
            // Releasing the bar hides only the label. The last value stays applied to the group.
            override fun onSeekEnd(start: Float, end: Float) {
                ViewVisibility.hide(findViewById(R.id.showProgressTextView))
            }
        })

        // While the preview is pressed the unfiltered image is shown on top
        findViewById<ImageView>(R.id.originImageView).setOnTouchListener { _: View?, event: MotionEvent? ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                findViewById<ImageView>(R.id.originImageView).bringToFront()
            } else if (event != null && event.action == MotionEvent.ACTION_MOVE) {
                findViewById<ImageView>(R.id.originImageView).bringToFront()
            } else {
                findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).bringToFront()
            }
            // bringToFront on an image moves it above the controls as well, so the button
            // containers, seek bar and purchase view are raised again after each event to keep
            // them on top.
            findViewById<FrameLayout>(R.id.tempButtonContainer).bringToFront()
            findViewById<FrameLayout>(R.id.tempButtonContainer2).bringToFront()
            findViewById<TwoLineSeekBar>(R.id.filterSeekBar).bringToFront()
            findViewById<AppPurchaseView>(R.id.apppurchaseview).bringToFront()
            true
        }
    }

    /**
     * Makes the given tab the only selected button and the only visible list. Views are compared
     * by identity with the findViewById results, so a view that is not one of the eight tab
     * buttons leaves every list hidden.
     */
    private fun selectButton(selected: View) {
        // Runs before the button state changes and reads the currentType the caller has just set.
        updateSeekBar()
        findViewById<ImageTextButton>(R.id.lomomaskbutton2).isSelected = false
        findViewById<ImageTextButton>(R.id.dustbutton2).isSelected = false
        findViewById<ImageTextButton>(R.id.filterButton2).isSelected = false
        findViewById<ImageTextButton>(R.id.leakButton2).isSelected = false
        findViewById<ImageTextButton>(R.id.threedButton2).isSelected = false
        findViewById<ImageTextButton>(R.id.gradientButton2).isSelected = false
        findViewById<ImageTextButton>(R.id.colorButton2).isSelected = false
        findViewById<ImageTextButton>(R.id.adjustButton2).isSelected = false
        selected.isSelected = true
        if (selected === findViewById<View>(R.id.dustbutton2)) ViewVisibility.show(findViewById(R.id.imagedustlistview2)) else ViewVisibility.hide(findViewById(R.id.imagedustlistview2))
        if (selected === findViewById<View>(R.id.adjustButton2)) ViewVisibility.show(findViewById(R.id.adjustlistview2)) else ViewVisibility.hide(findViewById(R.id.adjustlistview2))
        if (selected === findViewById<View>(R.id.filterButton2)) ViewVisibility.show(findViewById(R.id.filterlistview2)) else ViewVisibility.hide(findViewById(R.id.filterlistview2))
        if (selected === findViewById<View>(R.id.leakButton2)) ViewVisibility.show(findViewById(R.id.leaklistcontianer)) else ViewVisibility.hide(findViewById(R.id.leaklistcontianer))
        if (selected === findViewById<View>(R.id.threedButton2)) ViewVisibility.show(findViewById(R.id.threedlistview2)) else ViewVisibility.hide(findViewById(R.id.threedlistview2))
        if (selected === findViewById<View>(R.id.gradientButton2)) ViewVisibility.show(findViewById(R.id.imagegradientlistcontainer)) else ViewVisibility.hide(findViewById(R.id.imagegradientlistcontainer))
        if (selected === findViewById<View>(R.id.colorButton2)) ViewVisibility.show(findViewById(R.id.colorlistcontainer)) else ViewVisibility.hide(findViewById(R.id.colorlistcontainer))
        if (selected === findViewById<View>(R.id.lomomaskbutton2)) ViewVisibility.show(findViewById(R.id.lomomaskcontianer)) else ViewVisibility.hide(findViewById(R.id.lomomaskcontianer))
    }

    private fun updatePurchaseView(message: String) {
        // Reads the lock flag that onFilterSelected stores just before calling this. While the
        // flag is set, the save button is hidden and the purchase panel is shown. Otherwise the
        // panel is hidden and saving is allowed again.
        if (AppState.isLocked()) {
            // An empty message falls back to AppState.getPurchaseInfo().
            val text = if (message.isEmpty()) AppState.getPurchaseInfo() else message
            findViewById<ImageButton>(R.id.savebutton).visibility = View.GONE
            findViewById<AppPurchaseView>(R.id.apppurchaseview).showPurchase(text)
        } else {
            findViewById<AppPurchaseView>(R.id.apppurchaseview).hidePurchase()
            findViewById<ImageButton>(R.id.savebutton).visibility = View.VISIBLE
        }
    }

    /**
     * Consumes a one-shot group left in AppState. It is copied into this screen's group and
     * then cleared, so it is applied only once.
     */
    private fun applyPendingFilter() {
        val selected = AppState.filterGroup
        if (selected != null) {
            filterGroup.copyFrom(selected)
            AppState.filterGroup = null
            // Every adapter is given the same group instance that the preview is built from.
            filterAdapter?.updateGroup(filterGroup)
            leakAdapter?.updateGroup(filterGroup)
            dustAdapter?.updateGroup(filterGroup)
            threedAdapter?.updateGroup(filterGroup)
            gradientAdapter?.updateGroup(filterGroup)
            lomoMaskAdapter?.updateGroup(filterGroup)
            colorAdapter?.updateGroup(filterGroup)
        }
    }

    private fun setupGlSurface() {
        // The callback fires when the GL surface is created. Setting the bitmap and filter config
        // before that point would have no surface to draw on.
        findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setSurfaceCreatedCallback { loadOriginalBitmap() }
    }

    private fun loadOriginalBitmap() {
        // Falls back to a bundled drawable when no bitmap was left in AppState.
        val bitmap = AppState.bitmap ?: BitmapFactory.decodeResource(resources, R.drawable.bitmap1)
        findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setImageBitmap(bitmap)
        findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setDisplayMode(
            ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FILL
        )
        // The current group is applied right away, so a pending group or earlier picks show as
        // soon as the picture loads.
        findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
        // View and layout changes are posted to the UI thread because the surface callback may run
        // on another thread.
        runOnUiThread {
            val layoutParams = findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).layoutParams as ConstraintLayout.LayoutParams
            // Sizes the preview to the picture's shape. For example, a 4000x3000 bitmap gives
            // "4000:3000", and the ConstraintLayout derives one side from the other.
            layoutParams.dimensionRatio = "${bitmap.width}:${bitmap.height}"
            findViewById<ImageView>(R.id.originImageView).setImageBitmap(bitmap)
            findViewById<ImageView>(R.id.originImageView).scaleType = ImageView.ScaleType.FIT_CENTER
            if (needsInitialLoad) {
                needsInitialLoad = false
                refreshThumbnails(bitmap)
            }
        }
    }

    private fun refreshThumbnails(bitmap: Bitmap) {
        // The last argument is 200 * width / height, computed left to right in integers. A
        // 4000x3000 bitmap gives 800000 / 3000 = 266, and a 3000x4000 bitmap gives 150.
        // Multiplying first keeps width / height from truncating to 0 or 1.
        val thumb = BitmapUtils.scaleBitmap(bitmap, false, 200, 200 * bitmap.width / bitmap.height)
        // Only the lookup, 3D and color lists receive this thumbnail. Each of them is told to
        // redraw all its rows.
        runOnUiThread {
            filterAdapter?.setThumbnail(thumb)
            filterAdapter?.notifyDataSetChanged()
            threedAdapter?.setThumbnail(thumb)
            threedAdapter?.notifyDataSetChanged()
            colorAdapter?.setThumbnail(thumb)
            colorAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupFilterList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.filterlistview2).layoutManager = layoutManager
        // The second FilterAdapter argument is false only for the lookup and 3D lists and true for
        // the other five.
        filterAdapter = FilterAdapter(FilterRegistry.loader.loadLookupFilters(), false)
        findViewById<RecyclerView>(R.id.filterlistview2).adapter = filterAdapter
        filterAdapter?.setCallback(this)
    }

    private fun setupAdjustList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.adjustlistview2).layoutManager = layoutManager
        // The adjust list is the only one that uses AdjustAdapter. Its picks are handled by the
        // ToolFilter branch of applyCurrentFilter.
        adjustAdapter = AdjustAdapter(FilterRegistry.loader.loadToolFilters())
        findViewById<RecyclerView>(R.id.adjustlistview2).adapter = adjustAdapter
        adjustAdapter?.setCallback(this)
    }

    private fun setupLeakList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.layoutManager = layoutManager
        leakAdapter = FilterAdapter(FilterRegistry.loader.loadLightLeakFilters(), true)
        findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.adapter = leakAdapter
        leakAdapter?.setCallback(this)
        // Cycles the light leak type inside the group, relabels the button in upper case, and
        // rebuilds the config so the preview changes right away.
        findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton.setOnClickListener {
            filterGroup.nextLeakType()
            findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton.text = filterGroup.lightLeakTypeName().toUpperCase()
            findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
        }
        // The initial label is read from the group's state as it is when this setup runs.
        findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).typeButton.text = filterGroup.lightLeakTypeName().toUpperCase()
    }

    private fun setupLomoMaskList() {
        // Same pattern as the leak list, applied to the mask type. Here the label and the type
        // button listener are set before the list is built.
        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton.text = filterGroup.maskTypeName().toUpperCase()
        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton.setOnClickListener {
            filterGroup.nextMaskType()
            findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).typeButton.text = filterGroup.maskTypeName().toUpperCase()
            findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
        }
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).recyclerView.layoutManager = layoutManager
        lomoMaskAdapter = FilterAdapter(FilterRegistry.loader.loadLomoFilters(), true)
        findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).recyclerView.adapter = lomoMaskAdapter
        lomoMaskAdapter?.setCallback(this)
    }

    private fun setupGradientList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).recyclerView.layoutManager = layoutManager
        gradientAdapter = FilterAdapter(FilterRegistry.loader.loadGradientFilters(), true)
        findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).recyclerView.adapter = gradientAdapter
        gradientAdapter?.setCallback(this)
        // Cycles the gradient type inside the group and redraws the preview from the full config.
        findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).typeButton.setOnClickListener {
            filterGroup.nextGradientType()
            findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).typeButton.text = filterGroup.gradientTypeName().toUpperCase()
            findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
        }
        findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).typeButton.text = filterGroup.gradientTypeName().toUpperCase()
    }

    private fun setupColorList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).recyclerView.layoutManager = layoutManager
        colorAdapter = FilterAdapter(FilterRegistry.loader.loadColorFilters(), true)
        findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).recyclerView.adapter = colorAdapter
        colorAdapter?.setCallback(this)
        // Cycles the color type inside the group and redraws the preview from the full config.
        findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).typeButton.setOnClickListener {
            filterGroup.nextColorType()
            findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).typeButton.text = filterGroup.colorTypeName().toUpperCase()
            findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
        }
        findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).typeButton.text = filterGroup.colorTypeName().toUpperCase()
    }

    private fun setupThreedList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Uses a plain RecyclerView with no type button, like the lookup, adjust and dust lists.
        findViewById<RecyclerView>(R.id.threedlistview2).layoutManager = layoutManager
        threedAdapter = FilterAdapter(FilterRegistry.loader.loadThreeDFilters(), false)
        findViewById<RecyclerView>(R.id.threedlistview2).adapter = threedAdapter
        threedAdapter?.setCallback(this)
    }

    private fun setupDustList() {
        val layoutManager = CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.imagedustlistview2).layoutManager = layoutManager
        dustAdapter = FilterAdapter(FilterRegistry.loader.loadDustFilters(), true)
        findViewById<RecyclerView>(R.id.imagedustlistview2).adapter = dustAdapter
        dustAdapter?.setCallback(this)
    }

    private fun selectDefaultFilter() {
        selectButton(findViewById(R.id.filterButton2))
    }

    private fun saveResultBitmap() {
        // The rendered bitmap arrives in a callback. Saving is posted to the UI thread, and the
        // save result is posted there again before any UI is touched.
        findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).getResultBitmap { bitmap ->
            runOnUiThread {
                ImageSaver.save(this@ImageHandleActivity, bitmap, true, null, object : ImageSaver.Callback {
                    override fun onSaved(success: Boolean, uri: String?) {
                        runOnUiThread {
                            // The stored URI, toast and share chooser appear only after a
                            // successful save, and only when AdPolicy says ads should not be shown.
                            if (success && !AdPolicy.shouldShowAds(this@ImageHandleActivity)) {
                                // Stores the saved URI under a fixed preferences key, so other
                                // screens can read the last saved image.
                                PrefsHelper.put(this@ImageHandleActivity, "GELLRYBUTTON_IMAGE", uri)
                                Toast.makeText(this@ImageHandleActivity, "Save photo successfully!", Toast.LENGTH_SHORT).show()
                                // Opens a chooser that sends the saved file to another app. The
                                // stream extra carries the URI returned by ImageSaver.
                                val shareIntent = Intent(Intent.ACTION_SEND)
                                shareIntent.type = "image/jpeg"
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
                                startActivity(Intent.createChooser(shareIntent, "Select"))
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Acts as a toggle. Before showing the bar it reloads the range and value, so the bar opens on
     * the current parameters and not stale ones.
     */
    override fun toggleSeekBar() {
        val seekBar = findViewById<TwoLineSeekBar>(R.id.filterSeekBar)
        if (seekBar.visibility == View.VISIBLE) {
            ViewVisibility.hide(findViewById(R.id.filterSeekBar))
        } else {
            updateSeekBar()
            ViewVisibility.show(findViewById(R.id.filterSeekBar))
        }
    }

    /**
     * Scrolls the list that owns the tapped item to its position, chosen by the item's class.
     * Items of any other class skip scrolling but still go through the lock check and are applied.
     */
    override fun onFilterSelected(baseFilterInfo: FilterItem, position: Int) {
        currentFilterInfo = baseFilterInfo
        when (currentFilterInfo) {
            is LightLeakFilter -> findViewById<TypeBtnRecylerView>(R.id.leaklistcontianer).recyclerView.smoothScrollToPosition(position)
            is ToolFilter -> findViewById<RecyclerView>(R.id.adjustlistview2).smoothScrollToPosition(position)
            is DustFilter -> findViewById<RecyclerView>(R.id.imagedustlistview2).smoothScrollToPosition(position)
            is LookupFilter -> findViewById<RecyclerView>(R.id.filterlistview2).smoothScrollToPosition(position)
            is LomoFilter -> findViewById<TypeBtnRecylerView>(R.id.lomomaskcontianer).recyclerView.smoothScrollToPosition(position)
            is GradientFilter -> findViewById<TypeBtnRecylerView>(R.id.imagegradientlistcontainer).recyclerView.smoothScrollToPosition(position)
            is ColorFilter -> findViewById<TypeBtnRecylerView>(R.id.colorlistcontainer).recyclerView.smoothScrollToPosition(position)
            is ThreeDFilter -> findViewById<RecyclerView>(R.id.threedlistview2).smoothScrollToPosition(position)
            else -> {}
        }
        // A locked item that the user hasn't unlocked is stored with the lock flag and hides the
        // seek bar. Every path stores the item before updatePurchaseView reads
        // AppState.isLocked().
        if (baseFilterInfo.premium) {
            // Unlock state is looked up by the item's name together with its type code.
            if (!PremiumChecker.isUnlocked(this, baseFilterInfo.name, baseFilterInfo.type.typeCode())) {
                AppState.setFilterLocked(baseFilterInfo, true)
                ViewVisibility.hide(findViewById(R.id.filterSeekBar))
            } else {
                AppState.setFilterLocked(baseFilterInfo, false)
            }
        } else {
            AppState.setFilterLocked(baseFilterInfo, false)
        }
        // An empty message is passed here. applyCurrentFilter still runs for a locked item, so the
        // preview shows the effect while the save button stays hidden.
        updatePurchaseView("")
        applyCurrentFilter()
    }

    override fun applyCurrentFilter() {
        // Each branch writes the pick into filterGroup and then pushes the whole config to the
        // preview, except the tool branch, which leaves the image unchanged.
        when (currentFilterInfo) {
            is LightLeakFilter -> {
                filterGroup.setLightLeak((currentFilterInfo as LightLeakFilter).key)
                findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
            }
            is ToolFilter -> {
                // A tool only chooses which parameter the seek bar edits. The picture changes
                // later, when the bar moves and filterGroup.apply runs for this type.
                appliedType = requireNotNull(currentFilterInfo).type
                currentType = appliedType
            }
            is DustFilter -> {
                filterGroup.setDust((currentFilterInfo as DustFilter).key)
                findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
            }
            is LookupFilter -> {
                filterGroup.setLookup((currentFilterInfo as LookupFilter).key)
                findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
            }
            is LomoFilter -> {
                filterGroup.setMask((currentFilterInfo as LomoFilter).key)
                val lomo = filterGroup.paramsFor(FilterType.MASKILTER)
                // A strength of 0 is replaced by 0.5. Any nonzero value set earlier is kept when
                // another mask is picked.
                if (lomo.value == 0f) lomo.value = 0.5f
                findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
            }
            is GradientFilter -> {
                filterGroup.setGradient((currentFilterInfo as GradientFilter).key)
                val g = filterGroup.paramsFor(FilterType.Gradient)
                // Same defaulting rule as the mask: a zero strength becomes 0.5, and an earlier
                // nonzero value survives a new gradient pick.
                if (g.value == 0f) g.value = 0.5f
                findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
            }
            is ColorFilter -> {
                val r = (currentFilterInfo as ColorFilter).colorR()
                val g = (currentFilterInfo as ColorFilter).colorG()
                val b = (currentFilterInfo as ColorFilter).colorB()
                filterGroup.setColorBlend(r, g, b)
                // The item's key decides inversion the opposite way: key true sets inverted to
                // false, and key false sets it to true.
                if ((currentFilterInfo as ColorFilter).key) filterGroup.setInverted(false) else filterGroup.setInverted(true)
                val c = filterGroup.paramsFor(FilterType.ColorBlend)
                // A zero color blend strength defaults to 1, not 0.5 as in the other branches.
                if (c.value == 0f) c.value = 1f
                findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
            }
            is ThreeDFilter -> {
                // Unlike the other branches, this one passes the whole item to the group, not a
                // key.
                filterGroup.setThreeD(currentFilterInfo as ThreeDFilter)
                val t = filterGroup.paramsFor(FilterType.ThreeD_Effect)
                if (t.value == 0f) t.value = 0.5f
                findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).setFilterWithConfig(filterGroup.buildConfig())
            }
        }
        // Only the tool branch changes currentType, so for every other pick the bar is refreshed
        // for the tab that is currently open.
        updateSeekBar()
    }

    /**
     * Reloads the shared bar from the group's parameters for currentType and does nothing when
     * paramsFor returns null. The bar is made visible only when the open tab is the tool last
     * chosen, and this method never hides it. For example, after a tool is picked the bar appears,
     * and switching to the leak tab reloads the leak range without hiding the bar.
     */
    private fun updateSeekBar() {
        val params = filterGroup.paramsFor(currentType)
        if (params != null) {
            // The bar is reset before the new range and value are set, so nothing from the
            // previous type carries over.
            findViewById<TwoLineSeekBar>(R.id.filterSeekBar).reset()
            findViewById<TwoLineSeekBar>(R.id.filterSeekBar).setRange(params.startMin, params.endMin, params.startMax, params.endMax)
            findViewById<TwoLineSeekBar>(R.id.filterSeekBar).setValue(params.value)
            if (appliedType == currentType && appliedType != FilterType.FILTER_NONE) {
                ViewVisibility.show(findViewById(R.id.filterSeekBar))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // GLSurfaceView expects its host activity to pass on onResume and onPause, which pause and
        // resume its render thread.
        findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        findViewById<ImageGLSurfaceView>(R.id.imageFilterGlView).onPause()
        // The dialog is dismissed only while it is showing.
        if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to the purchase view, whatever its requestCode.
        findViewById<AppPurchaseView>(R.id.apppurchaseview).handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including the delayed
        // fullscreen ad.
        adHandler.removeCallbacksAndMessages(null)
        AdSession.get().reset()
        // The ad session is reset and the ad manager released, in that order, after the pending ad
        // has been cancelled.
        AdManager.get().release()
        // Clears the shared state held in AppState, including the bitmap, so a later screen
        // starts without it.
        AppState.clear()
    }
}
