/*
 * Builds the fixed filter catalogues for eight categories and keeps them in static lists, so each
 * catalogue is filled once and then reused. Callers go through the shared loader. Each load method
 * checks whether its cached list is empty. If it is, the method fills the list with entries, and
 * for most categories with FilterHeader section rows as well. It then returns the live list
 * itself. Most loaders read the premium state once while filling, and for non-premium users they
 * mark chosen or trailing entries as premium, so those flags keep the state seen at the first
 * fill.
 */
package unnamed;

import android.graphics.Color;

import com.taldedex.retro.cam1998.hujicam.PolarApplication;
import com.taldedex.retro.cam1998.hujicam.R;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Outer holder with no state of its own except the static loader that all catalogue requests go
 * through.
 */
public final class FilterRegistry {

    /**
     * Built through the marker constructor, which receives null here and just delegates to the
     * private constructor.
     */
    public static final FilterRegistry.FilterLoader loader = new FilterRegistry.FilterLoader(null);

    /**
     * Singleton holder whose eight lists are static fields, so every use of instance sees the same
     * lists. The static initializer creates each list empty, and an empty list is the state every
     * loader tests for before filling.
     */
    public static final class FilterCache {

        public static final FilterRegistry.FilterCache instance;
        /**
         * Each list is typed as FilterItem and may hold FilterHeader rows between filter entries,
         * so consumers must check element types. Only the light leak, dust and 3D lists have
         * setters; the other five stay the objects made in the static initializer.
         */
        private static ArrayList<FilterItem> lookupFilters;
        private static ArrayList<FilterItem> lightLeakFilters;
        private static ArrayList<FilterItem> dustFilters;
        private static ArrayList<FilterItem> threeDFilters;
        private static ArrayList<FilterItem> gradientFilters;
        private static ArrayList<FilterItem> toolFilters;
        private static ArrayList<FilterItem> colorFilters;
        private static ArrayList<FilterItem> lomoFilters;

        /**
         * This getter and the others return the live list rather than a copy, so a caller's
         * changes alter the cache. If a list is cleared, its loader rebuilds it on the next call.
         */
        public final ArrayList<FilterItem> getLookupFilters() {
            return lookupFilters;
        }

        /**
         * A null argument fails Kotlin's null check with an exception before the field changes.
         * The light leak loader calls this with a fresh empty list just before filling, so the
         * filled list is a different object from any empty one handed out earlier; the dust and 3D
         * setters are used the same way.
         */
        public final void setLightLeakFilters(ArrayList<FilterItem> filters) {
            Intrinsics.checkNotNullParameter(filters, "<set-?>");
            lightLeakFilters = filters;
        }

        public final ArrayList<FilterItem> getLightLeakFilters() {
            return lightLeakFilters;
        }

        public final void setDustFilters(ArrayList<FilterItem> filters) {
            Intrinsics.checkNotNullParameter(filters, "<set-?>");
            dustFilters = filters;
        }

        public final ArrayList<FilterItem> getDustFilters() {
            return dustFilters;
        }

        public final void setThreeDFilters(ArrayList<FilterItem> filters) {
            Intrinsics.checkNotNullParameter(filters, "<set-?>");
            threeDFilters = filters;
        }

        public final ArrayList<FilterItem> getThreeDFilters() {
            return threeDFilters;
        }

        public final ArrayList<FilterItem> getGradientFilters() {
            return gradientFilters;
        }

        public final ArrayList<FilterItem> getToolFilters() {
            return toolFilters;
        }

        public final ArrayList<FilterItem> getColorFilters() {
            return colorFilters;
        }

        public final ArrayList<FilterItem> getLomoFilters() {
            return lomoFilters;
        }

        private FilterCache() {
        }

        static {
            instance = new FilterRegistry.FilterCache();
            // Every list starts empty here, which is the signal for its loader to build the
            // catalogue on first request.
            lookupFilters = new ArrayList<>();
            lightLeakFilters = new ArrayList<>();
            dustFilters = new ArrayList<>();
            threeDFilters = new ArrayList<>();
            gradientFilters = new ArrayList<>();
            toolFilters = new ArrayList<>();
            colorFilters = new ArrayList<>();
            lomoFilters = new ArrayList<>();
        }
    }

    /**
     * Stateless builder. Each method fills one FilterCache list on its first call and returns that
     * same list on that call and every later one.
     */
    public static final class FilterLoader {

        private FilterLoader() {
        }

        public FilterLoader(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds 25 items: ORI, a Dark header, Dark 1–11, a Light header and Light 1–11. Unlike
         * the other premium-aware loaders, it never reads the premium state; it sets premium to
         * true outright on numbers 7 to 11 in both sections.
         */
        public final ArrayList<FilterItem> loadLomoFilters() {
            // The size test is the only guard, and every loader uses the same one. A list that
            // already holds anything is returned as it is, without checking what it contains.
            if (FilterCache.instance.getLomoFilters().size() <= 0) {
                // The ORI entry gets an empty key and an icon resource, but no id, assetUrl or
                // background colour, unlike the numbered entries.
                LomoFilter emptyFilter = new LomoFilter();
                emptyFilter.key = "";
                emptyFilter.iconRes = R.drawable.lorigin;
                emptyFilter.name = "ORI";
                emptyFilter.type = FilterType.MASKILTER;
                FilterCache.instance.getLomoFilters().add(emptyFilter);
                FilterHeader darkHeader = new FilterHeader();
                darkHeader.title = "Dark";
                FilterCache.instance.getLomoFilters().add(darkHeader);

                for (int i = 1; i <= 11; i++) {
                    LomoFilter lomoFilter = new LomoFilter();
                    // Example for i = 3: name "Dark 3", id "Dark 3 filterId", key
                    // "lomo/mask_dark3.jpeg". assetUrl is then the android_asset URL prefix joined
                    // to that key, so key and URL always agree.
                    lomoFilter.name = "Dark " + i;
                    lomoFilter.id = lomoFilter.name + " filterId";
                    lomoFilter.intensity = 1.0F;
                    lomoFilter.key = "lomo/mask_dark" + i + ".jpeg";
                    lomoFilter.assetUrl = "file:///android_asset/" + lomoFilter.key;
                    lomoFilter.backgroundColor = R.color.bgcolor_coral;
                    // Dark 7 through Dark 11 are premium, which is 5 of the 11 dark masks.
                    if (i > 6) {
                        lomoFilter.premium = true;
                    }

                    FilterCache.instance.getLomoFilters().add(lomoFilter);
                }

                FilterHeader lightHeader = new FilterHeader();
                lightHeader.title = "Light";
                FilterCache.instance.getLomoFilters().add(lightHeader);

                // Same pattern as the dark loop, but with mask_light files and the blue_l
                // background; Light 7 to Light 11 are premium.
                for (int i = 1; i <= 11; i++) {
                    LomoFilter lomoFilter = new LomoFilter();
                    lomoFilter.name = "Light " + i;
                    lomoFilter.id = lomoFilter.name + " filterId";
                    lomoFilter.intensity = 1.0F;
                    lomoFilter.key = "lomo/mask_light" + i + ".jpeg";
                    lomoFilter.assetUrl = "file:///android_asset/" + lomoFilter.key;
                    lomoFilter.backgroundColor = R.color.bgcolor_blue_l;
                    if (i > 6) {
                        lomoFilter.premium = true;
                    }

                    FilterCache.instance.getLomoFilters().add(lomoFilter);
                }
            }

            return FilterRegistry.FilterCache.instance.getLomoFilters();
        }

        /**
         * Builds 59 items: ORI, then five headed sections. Normal has 13 entries, and Cube, Retro,
         * Duotone and Palette have 10 each. Every entry keeps only a relative key under lookup/
         * and an empty assetUrl, unlike the light leak and dust entries.
         */
        public final ArrayList<FilterItem> loadLookupFilters() {
            if (FilterCache.instance.getLookupFilters().size() <= 0) {
                // Read once per fill. For a premium user every assignment below sets false.
                // Because the list is not rebuilt while it is non-empty, the flags keep the state
                // from this moment.
                boolean isNotPremium = !PremiumChecker.isPremium(PolarApplication.context);
                LookupFilter emptyFilter = new LookupFilter();
                emptyFilter.iconRes = R.drawable.lorigin;
                emptyFilter.key = "";
                emptyFilter.name = "ORI";
                emptyFilter.type = FilterType.FILTER_LOOKUP;
                FilterRegistry.FilterCache.instance.getLookupFilters().add(emptyFilter);
                FilterHeader normalHeader = new FilterHeader();
                normalHeader.title = "Normal";
                FilterRegistry.FilterCache.instance.getLookupFilters().add(normalHeader);

                // Example for i = 4: id "lookupfilter_normal_4", key "lookup/lookup_normal4.jpg",
                // name "Normal 4".
                for (int i = 1; i <= 13; i++) {
                    LookupFilter lookupFilter = new LookupFilter();
                    lookupFilter.id = "lookupfilter_normal_" + i;
                    lookupFilter.key = "lookup/lookup_normal" + i + ".jpg";
                    lookupFilter.assetUrl = "";
                    lookupFilter.name = "Normal " + i;
                    lookupFilter.type = FilterType.FILTER_LOOKUP;
                    lookupFilter.backgroundColor = R.color.bgcolor_orange;
                    // The first eight Normal entries always stay free; Normal 9 to Normal 13 take
                    // isNotPremium.
                    if (i > 8) {
                        lookupFilter.premium = isNotPremium;
                    }

                    FilterRegistry.FilterCache.instance.getLookupFilters().add(lookupFilter);
                }

                FilterHeader cubeHeader = new FilterHeader();
                cubeHeader.title = "Cube";
                FilterRegistry.FilterCache.instance.getLookupFilters().add(cubeHeader);

                // In Cube, and in the Retro, Duotone and Palette sections that follow, entries 6
                // to 10 take isNotPremium and entries 1 to 5 stay free.
                for (int i = 1; i <= 10; i++) {
                    LookupFilter lookupFilter = new LookupFilter();
                    lookupFilter.id = "lookupfilter_cube_" + i;
                    lookupFilter.key = "lookup/lookup_cube" + i + ".jpg";
                    lookupFilter.assetUrl = "";
                    lookupFilter.name = "Cube " + i;
                    lookupFilter.type = FilterType.FILTER_LOOKUP;
                    lookupFilter.backgroundColor = R.color.bgcolor_lightseagreen;
                    if (i > 5) {
                        lookupFilter.premium = isNotPremium;
                    }

                    FilterRegistry.FilterCache.instance.getLookupFilters().add(lookupFilter);
                }

                // Each section is a header row followed by its numbered entries. The Retro,
                // Duotone and Palette loops differ only in the file stem, id prefix and background
                // colour.
                FilterHeader retroHeader = new FilterHeader();
                retroHeader.title = "Retro";
                FilterRegistry.FilterCache.instance.getLookupFilters().add(retroHeader);

                for (int i = 1; i <= 10; i++) {
                    LookupFilter lookupFilter = new LookupFilter();
                    lookupFilter.id = "lookupfilter_retro_" + i;
                    lookupFilter.key = "lookup/lookup_retro" + i + ".jpg";
                    lookupFilter.assetUrl = "";
                    lookupFilter.name = "Retro " + i;
                    lookupFilter.type = FilterType.FILTER_LOOKUP;
                    lookupFilter.backgroundColor = R.color.bgcolor_plum;
                    if (i > 5) {
                        lookupFilter.premium = isNotPremium;
                    }

                    FilterRegistry.FilterCache.instance.getLookupFilters().add(lookupFilter);
                }

                FilterHeader duotoneHeader = new FilterHeader();
                duotoneHeader.title = "Duotone";
                FilterRegistry.FilterCache.instance.getLookupFilters().add(duotoneHeader);

                for (int i = 1; i <= 10; i++) {
                    LookupFilter lookupFilter = new LookupFilter();
                    lookupFilter.id = "lookupfilter_duotone_" + i;
                    lookupFilter.key = "lookup/lookup_duotone" + i + ".jpg";
                    lookupFilter.assetUrl = "";
                    lookupFilter.name = "Duotone " + i;
                    lookupFilter.type = FilterType.FILTER_LOOKUP;
                    lookupFilter.backgroundColor = R.color.bgcolor_blue_l;
                    if (i > 5) {
                        lookupFilter.premium = isNotPremium;
                    }

                    FilterRegistry.FilterCache.instance.getLookupFilters().add(lookupFilter);
                }

                FilterHeader paletteHeader = new FilterHeader();
                paletteHeader.title = "Palette";
                FilterRegistry.FilterCache.instance.getLookupFilters().add(paletteHeader);

                for (int i = 1; i <= 10; i++) {
                    LookupFilter lookupFilter = new LookupFilter();
                    lookupFilter.id = "lookupfilter_palette_" + i;
                    lookupFilter.key = "lookup/lookup_palette" + i + ".jpg";
                    lookupFilter.assetUrl = "";
                    lookupFilter.name = "Palette " + i;
                    lookupFilter.type = FilterType.FILTER_LOOKUP;
                    lookupFilter.backgroundColor = R.color.bgcolor_salmon;
                    if (i > 5) {
                        lookupFilter.premium = isNotPremium;
                    }

                    FilterRegistry.FilterCache.instance.getLookupFilters().add(lookupFilter);
                }
            }

            return FilterRegistry.FilterCache.instance.getLookupFilters();
        }

        /**
         * Builds 49 items: ORI, then Normal with NORMAL 1–11, New with NEW 1–10, Model with MODEL
         * 1–13 and Side with SIDE 1–10, each after its header row.
         */
        public final ArrayList<FilterItem> loadLightLeakFilters() {
            if (FilterCache.instance.getLightLeakFilters().size() <= 0) {
                // Swaps in a new empty list before filling. The old list was empty, so no entries
                // are lost, but the list returned here is not the object any earlier empty result
                // referred to.
                FilterRegistry.FilterCache.instance.setLightLeakFilters(new ArrayList<FilterItem>());
                boolean isNotPremium = !PremiumChecker.isPremium(PolarApplication.context);
                LightLeakFilter emptyFilter = new LightLeakFilter();
                emptyFilter.iconRes = R.drawable.lorigin;
                emptyFilter.key = "";
                emptyFilter.name = "ORI";
                emptyFilter.type = FilterType.LightLeak;
                FilterRegistry.FilterCache.instance.getLightLeakFilters().add(emptyFilter);
                FilterHeader normalHeader = new FilterHeader();
                normalHeader.title = "Normal";
                FilterRegistry.FilterCache.instance.getLightLeakFilters().add(normalHeader);

                for (int i = 1; i <= 11; i++) {
                    LightLeakFilter lightLeakFilter = new LightLeakFilter();
                    lightLeakFilter.id = "lightleaknormalfilter_" + i;
                    lightLeakFilter.key = "lightleak/lightleak_normal" + i + ".jpg";
                    // Here assetUrl is written out in full rather than built from key, so the two
                    // strings must be edited together if a file path changes.
                    lightLeakFilter.assetUrl = "file:///android_asset/lightleak/lightleak_normal" + i + ".jpg";
                    lightLeakFilter.name = "NORMAL " + i;
                    lightLeakFilter.type = FilterType.LightLeak;
                    lightLeakFilter.backgroundColor = R.color.bgcolor_tomato;
                    // NORMAL 9 to 11 take isNotPremium. In the New, Model and Side sections every
                    // number above 5 does, so for example MODEL 6 to MODEL 13 are locked.
                    if (i > 8) {
                        lightLeakFilter.premium = isNotPremium;
                    }

                    FilterRegistry.FilterCache.instance.getLightLeakFilters().add(lightLeakFilter);
                }

                FilterHeader newHeader = new FilterHeader();
                newHeader.title = "New";
                FilterRegistry.FilterCache.instance.getLightLeakFilters().add(newHeader);

                for (int i = 1; i <= 10; i++) {
                    LightLeakFilter lightLeakFilter = new LightLeakFilter();
                    lightLeakFilter.id = "lightleaknewfilter_" + i;
                    lightLeakFilter.key = "lightleak/lightleak_new" + i + ".jpg";
                    lightLeakFilter.assetUrl = "file:///android_asset/lightleak/lightleak_new" + i + ".jpg";
                    lightLeakFilter.name = "NEW " + i;
                    lightLeakFilter.type = FilterType.LightLeak;
                    lightLeakFilter.backgroundColor = R.color.bgcolor_blue_l;
                    if (i > 5) {
                        lightLeakFilter.premium = isNotPremium;
                    }

                    FilterRegistry.FilterCache.instance.getLightLeakFilters().add(lightLeakFilter);
                }

                FilterHeader modelHeader = new FilterHeader();
                modelHeader.title = "Model";
                FilterRegistry.FilterCache.instance.getLightLeakFilters().add(modelHeader);

                for (int i = 1; i <= 13; i++) {
                    LightLeakFilter lightLeakFilter = new LightLeakFilter();
                    lightLeakFilter.id = "lightleakmodelfilter_" + i;
                    lightLeakFilter.key = "lightleak/lightleak_model" + i + ".jpg";
                    lightLeakFilter.assetUrl = "file:///android_asset/lightleak/lightleak_model" + i + ".jpg";
                    lightLeakFilter.name = "MODEL " + i;
                    lightLeakFilter.type = FilterType.LightLeak;
                    lightLeakFilter.backgroundColor = R.color.bgcolor_plum;
                    if (i > 5) {
                        lightLeakFilter.premium = isNotPremium;
                    }

                    FilterRegistry.FilterCache.instance.getLightLeakFilters().add(lightLeakFilter);
                }

                FilterHeader sideHeader = new FilterHeader();
                sideHeader.title = "Side";
                FilterRegistry.FilterCache.instance.getLightLeakFilters().add(sideHeader);

                for (int i = 1; i <= 10; i++) {
                    LightLeakFilter lightLeakFilter = new LightLeakFilter();
                    lightLeakFilter.id = "lightleaksidefilter_" + i;
                    lightLeakFilter.key = "lightleak/lightleak_side" + i + ".jpg";
                    lightLeakFilter.assetUrl = "file:///android_asset/lightleak/lightleak_side" + i + ".jpg";
                    lightLeakFilter.name = "SIDE " + i;
                    lightLeakFilter.type = FilterType.LightLeak;
                    lightLeakFilter.backgroundColor = R.color.bgcolor_lightseagreen;
                    if (i > 5) {
                        lightLeakFilter.premium = isNotPremium;
                    }

                    FilterRegistry.FilterCache.instance.getLightLeakFilters().add(lightLeakFilter);
                }
            }

            return FilterRegistry.FilterCache.instance.getLightLeakFilters();
        }

        /**
         * Builds 22 entries with no headers: ORI at index 0 and DUST 1 to DUST 21 at indices 1 to
         * 21, so a dust entry's list index equals its number.
         */
        public final ArrayList<FilterItem> loadDustFilters() {
            if (FilterCache.instance.getDustFilters().size() <= 0) {
                FilterCache.instance.setDustFilters(new ArrayList<FilterItem>());
                DustFilter emptyFilter = new DustFilter();
                emptyFilter.iconRes = R.drawable.lorigin;
                emptyFilter.key = "";
                emptyFilter.name = "ORI";
                emptyFilter.type = FilterType.Grain;
                FilterRegistry.FilterCache.instance.getDustFilters().add(emptyFilter);

                // Dust entries get an id, key and full asset URL but no background colour.
                for (int i = 1; i <= 21; i++) {
                    DustFilter dustFilter = new DustFilter();
                    dustFilter.id = "dustfilter_" + i;
                    dustFilter.key = "dust/dust_" + i + ".jpg";
                    dustFilter.assetUrl = "file:///android_asset/dust/dust_" + i + ".jpg";
                    dustFilter.name = "DUST " + i;
                    dustFilter.type = FilterType.Grain;
                    FilterRegistry.FilterCache.instance.getDustFilters().add(dustFilter);
                }

                // The last 11 entries are locked for non-premium users
                boolean isNotPremium = !PremiumChecker.isPremium(PolarApplication.context);
                // With 22 entries, startIndex = 22 - 11 = 11 and endIndex = 21, so DUST 11 through
                // DUST 21 take isNotPremium. These bounds depend on the list size, so adding dust
                // files moves the locked range along with the end of the list.
                int startIndex = FilterCache.instance.getDustFilters().size() - 11;
                int endIndex = FilterCache.instance.getDustFilters().size() - 1;
                if (startIndex <= endIndex) {
                    for (int index = startIndex; index <= endIndex; ++index) {
                        FilterCache.instance.getDustFilters().get(index).premium = isNotPremium;
                    }
                }
            }

            return FilterRegistry.FilterCache.instance.getDustFilters();
        }

        /**
         * Builds 13 entries with no headers: ORI, then 3D 0 to 3D 11 at indices 1 to 12. Unlike
         * the string keys in other loaders, key here is an int equal to the entry's number.
         */
        public final ArrayList<FilterItem> loadThreeDFilters() {
            if (FilterCache.instance.getThreeDFilters().size() <= 0) {
                FilterCache.instance.setThreeDFilters(new ArrayList<FilterItem>());
                ThreeDFilter emptyFilter = new ThreeDFilter();
                emptyFilter.iconRes = R.drawable.lorigin;
                // ORI uses -1 as its key, which no numbered entry has, since the numbered keys run
                // from 0 to 11.
                emptyFilter.key = -1;
                emptyFilter.name = "ORI";
                emptyFilter.type = FilterType.ThreeD_Effect;
                FilterRegistry.FilterCache.instance.getThreeDFilters().add(emptyFilter);

                for (int i = 0; i <= 11; i++) {
                    ThreeDFilter threeDFilter = new ThreeDFilter();
                    // Only an icon URL under threed_Icon is set as an asset; the loop starts at 0,
                    // so there are twelve numbered entries.
                    threeDFilter.assetUrl = "file:///android_asset/threed_Icon/icon_" + i + ".jpg";
                    threeDFilter.name = "3D " + i;
                    threeDFilter.id = "3D filter " + i;
                    threeDFilter.key = i;
                    threeDFilter.type = FilterType.ThreeD_Effect;
                    threeDFilter.backgroundColor = R.color.bgcolor_plum;
                    FilterRegistry.FilterCache.instance.getThreeDFilters().add(threeDFilter);
                }

                boolean isNotPremium = !PremiumChecker.isPremium(PolarApplication.context);
                // These are list positions, not 3D numbers. With ORI at position 0, they lock 3D
                // 2, 3D 4, 3D 6, 3D 9 and 3D 10.
                int[] lockedIndices = new int[]{3, 5, 7, 10, 11};
                int count = lockedIndices.length;

                for (int position = 0; position < count; ++position) {
                    int i = lockedIndices[position];
                    // Positions at or past the end are skipped instead of throwing; all five are
                    // below the size of 13 here.
                    if (i < FilterCache.instance.getThreeDFilters().size()) {
                        FilterCache.instance.getThreeDFilters().get(i).premium = isNotPremium;
                    }
                }
            }

            return FilterRegistry.FilterCache.instance.getThreeDFilters();
        }

        /**
         * Builds 24 entries with no headers: ORI, then GRADIENT 0 to GRADIENT 22 at indices 1 to
         * 23.
         */
        public final ArrayList<FilterItem> loadGradientFilters() {
            if (FilterCache.instance.getGradientFilters().size() <= 0) {
                GradientFilter emptyFilter = new GradientFilter();
                emptyFilter.iconRes = R.drawable.lorigin;
                emptyFilter.name = "ORI";
                emptyFilter.key = "";
                emptyFilter.type = FilterType.Gradient;
                FilterRegistry.FilterCache.instance.getGradientFilters().add(emptyFilter);

                // key is the relative PNG path, and assetUrl is the same path under the
                // android_asset prefix.
                for (int i = 0; i <= 22; i++) {
                    GradientFilter gradientFilter = new GradientFilter();
                    gradientFilter.assetUrl = "file:///android_asset/gradient/gradient" + i + ".png";
                    gradientFilter.name = "GRADIENT " + i;
                    gradientFilter.id = "GRADIENT filter " + i;
                    gradientFilter.key = "gradient/gradient" + i + ".png";
                    gradientFilter.type = FilterType.Gradient;
                    gradientFilter.backgroundColor = R.color.bgcolor_blue_l;
                    FilterRegistry.FilterCache.instance.getGradientFilters().add(gradientFilter);
                }

                // The last 11 entries are locked for non-premium users
                boolean isNotPremium = !PremiumChecker.isPremium(PolarApplication.context);
                // With 24 entries, startIndex = 13 and endIndex = 23, which covers GRADIENT 12
                // through GRADIENT 22.
                int startIndex = FilterRegistry.FilterCache.instance.getGradientFilters().size() - 11;
                int endIndex = FilterRegistry.FilterCache.instance.getGradientFilters().size() - 1;
                if (startIndex <= endIndex) {
                    for (int i = startIndex; i <= endIndex; ++i) {
                        FilterRegistry.FilterCache.instance.getGradientFilters().get(i).premium = isNotPremium;
                    }
                }
            }

            return FilterRegistry.FilterCache.instance.getGradientFilters();
        }

        /**
         * Builds eight fixed entries with no ORI, headers, ids, keys, background colours or
         * premium flags. Each carries only an icon, a display name and a FilterType, in the order
         * added.
         */
        public final ArrayList<FilterItem> loadToolFilters() {
            if (FilterCache.instance.getToolFilters().size() <= 0) {
                ToolFilter vignetteTool = new ToolFilter();
                vignetteTool.iconRes = R.drawable.tool_btn_vignette;
                vignetteTool.name = "VIGNETTE";
                vignetteTool.type = FilterType.VIGNETTE;
                FilterRegistry.FilterCache.instance.getToolFilters().add(vignetteTool);
                ToolFilter contrastTool = new ToolFilter();
                contrastTool.iconRes = R.drawable.tool_btn_contrast;
                contrastTool.name = "CONTRAST";
                contrastTool.type = FilterType.CONTRAST;
                FilterRegistry.FilterCache.instance.getToolFilters().add(contrastTool);
                ToolFilter saturationTool = new ToolFilter();
                saturationTool.iconRes = R.drawable.tool_btn_saturation;
                saturationTool.name = "SATURATION";
                saturationTool.type = FilterType.SATURATION;
                FilterRegistry.FilterCache.instance.getToolFilters().add(saturationTool);
                ToolFilter warmthTool = new ToolFilter();
                warmthTool.iconRes = R.drawable.tool_btn_warmth;
                warmthTool.name = "COLORTEMP";
                warmthTool.type = FilterType.Whitebalance_Temp;
                FilterRegistry.FilterCache.instance.getToolFilters().add(warmthTool);
                ToolFilter sharpenTool = new ToolFilter();
                sharpenTool.iconRes = R.drawable.tool_btn_sharpen;
                sharpenTool.name = "SHARPEN";
                sharpenTool.type = FilterType.SHARPEN;
                FilterRegistry.FilterCache.instance.getToolFilters().add(sharpenTool);
                ToolFilter levelsTool = new ToolFilter();
                levelsTool.iconRes = R.drawable.tool_btn_grain;
                levelsTool.name = "LEVELS";
                // The pairing is kept as given: the entry shown as LEVELS carries type BRIGHTNESS
                // and the grain icon, so anything that switches on type treats it as brightness.
                levelsTool.type = FilterType.BRIGHTNESS;
                FilterRegistry.FilterCache.instance.getToolFilters().add(levelsTool);
                ToolFilter hueTool = new ToolFilter();
                hueTool.iconRes = R.drawable.tool_btn_highlight;
                hueTool.name = "HUE";
                hueTool.type = FilterType.HUE;
                FilterRegistry.FilterCache.instance.getToolFilters().add(hueTool);
                ToolFilter exposureTool = new ToolFilter();
                exposureTool.iconRes = R.drawable.tool_btn_color;
                exposureTool.name = "EXPOSURE";
                exposureTool.type = FilterType.EXPOSURE;
                FilterRegistry.FilterCache.instance.getToolFilters().add(exposureTool);
            }

            return FilterRegistry.FilterCache.instance.getToolFilters();
        }

        /**
         * Builds 61 items: a white ColorFilter at index 0, then nine headers and 51 colours added
         * through addHeader and addColor. After that, one pass over the finished list assigns ids,
         * names, background colours and premium flags, so that pass must run only after every add.
         */
        public final ArrayList<FilterItem> loadColorFilters() {
            if (FilterCache.instance.getColorFilters().size() <= 0) {
                ColorFilter allIcon = new ColorFilter();
                allIcon.setColor(Color.WHITE);
                // key is a boolean for colour entries, and only this first entry sets it to true.
                allIcon.key = true;
                FilterRegistry.FilterCache.instance.getColorFilters().add(allIcon);
                addHeader("2");
                addColor(Color.rgb(0, 0, 0));
                addColor(Color.rgb(253, 215, 207));
                addColor(Color.rgb(246, 171, 161));
                addColor(Color.rgb(233, 94, 103));
                addColor(Color.rgb(199, 54, 74));
                addColor(Color.rgb(201, 32, 45));
                addColor(Color.rgb(249, 22, 40));
                addHeader("2");
                addColor(Color.rgb(255, 240, 206));
                addColor(Color.rgb(251, 225, 128));
                addColor(Color.rgb(240, 174, 103));
                addColor(Color.rgb(248, 127, 78));
                addColor(Color.rgb(233, 67, 45));
                addHeader("3");
                addColor(Color.rgb(255, 241, 242));
                addColor(Color.rgb(253, 225, 227));
                addColor(Color.rgb(251, 166, 186));
                addColor(Color.rgb(251, 108, 159));
                addColor(Color.rgb(246, 55, 123));
                addColor(Color.rgb(231, 213, 230));
                addColor(Color.rgb(251, 166, 186));
                addColor(Color.rgb(251, 108, 159));
                addColor(Color.rgb(246, 55, 123));
                addHeader("2");
                addColor(Color.rgb(231, 213, 230));
                addColor(Color.rgb(183, 106, 172));
                addColor(Color.rgb(161, 65, 140));
                addColor(Color.rgb(99, 44, 137));
                addHeader("4");
                addColor(Color.rgb(156, 211, 245));
                addColor(Color.rgb(133, 175, 230));
                addColor(Color.rgb(47, 101, 164));
                addColor(Color.rgb(21, 52, 133));
                addColor(Color.rgb(24, 35, 126));
                addHeader("2");
                addColor(Color.rgb(169, 231, 245));
                addColor(Color.rgb(131, 227, 250));
                addColor(Color.rgb(42, 177, 205));
                addColor(Color.rgb(34, 141, 188));
                addColor(Color.rgb(19, 71, 123));
                addHeader("2");
                addColor(Color.rgb(222, 239, 233));
                addColor(Color.rgb(180, 208, 196));
                addColor(Color.rgb(85, 174, 158));
                addColor(Color.rgb(45, 136, 123));
                addColor(Color.rgb(27, 101, 79));
                addHeader("2");
                addColor(Color.rgb(211, 227, 172));
                addColor(Color.rgb(172, 204, 141));
                addColor(Color.rgb(164, 173, 74));
                addColor(Color.rgb(110, 128, 54));
                addColor(Color.rgb(56, 96, 53));
                addHeader("2");
                addColor(Color.rgb(228, 216, 194));
                addColor(Color.rgb(212, 194, 151));
                addColor(Color.rgb(161, 129, 95));
                addColor(Color.rgb(113, 70, 51));
                addColor(Color.rgb(62, 49, 43));
                // Added after the last colour without a new header, so it belongs to the final
                // section, which therefore holds six colours.
                addColor(-7591694);
                // Read once, after all entries exist, for the premium pass below.
                boolean isNotPremium = !PremiumChecker.isPremium(PolarApplication.context);
                // headerCount starts at -1, so the first header raises it to 0 before any section
                // colour is seen. colorCount counts only ColorFilter items, so header rows use up
                // no numbers.
                int headerCount = -1;
                int colorCount = 0;
                int colorFilterCount = FilterCache.instance.getColorFilters().size();

                for (int index = 0; index < colorFilterCount; ++index) {
                    FilterItem item = FilterCache.instance.getColorFilters().get(index);
                    if (item instanceof ColorFilter) {
                        // Index 0 becomes Color 0, and the first colour after the first header
                        // becomes Color 1; the numbers run to Color 51.
                        item.id = "color filter " + colorCount;
                        item.name = "Color " + colorCount;
                        // Background colour cycles with the section the entry belongs to
                        if (index != 0) {
                            // Nine headers give section counts 0 to 8: sections 0, 4 and 8 get
                            // salmon, 1 and 5 skyblue, 2 and 6 tomato, and 3 and 7 blue_l.
                            if (headerCount % 4 == 0) {
                                item.backgroundColor = R.color.bgcolor_salmon;
                            } else if (headerCount % 4 == 1) {
                                item.backgroundColor = R.color.bgcolor_skyblue;
                            } else if (headerCount % 4 == 2) {
                                item.backgroundColor = R.color.bgcolor_tomato;
                            } else if (headerCount % 4 == 3) {
                                item.backgroundColor = R.color.bgcolor_blue_l;
                            }
                        }

                        // With 61 items, size - 33 = 28, so colour entries at index 29 and later
                        // are locked. Those are Color 25 onward, 27 of the 52 colour entries.
                        // Header rows past that index are unaffected, because the flag is set only
                        // in this branch.
                        if (index > FilterCache.instance.getColorFilters().size() - 33) {
                            item.premium = isNotPremium;
                        }
                        ++colorCount;
                    } else {
                        ++headerCount;
                    }
                }
            }

            return FilterRegistry.FilterCache.instance.getColorFilters();
        }

        /**
         * Appends a title row to the colour list only. It depends on being called in order with
         * addColor while loadColorFilters fills the list.
         */
        private void addHeader(String title) {
            FilterHeader header = new FilterHeader();
            header.title = title;
            FilterRegistry.FilterCache.instance.getColorFilters().add(header);
        }

        /**
         * Appends an entry for one packed colour int. Its id, name, background colour and premium
         * flag stay unset until the numbering pass in loadColorFilters.
         */
        private void addColor(int color) {
            ColorFilter colorFilter = new ColorFilter();
            colorFilter.setColor(color);
            FilterRegistry.FilterCache.instance.getColorFilters().add(colorFilter);
        }
    }
}
