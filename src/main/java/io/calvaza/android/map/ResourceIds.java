/*
 * Each nested class mirrors an R nested class by name (animator, id, layout and styleable) and
 * copies chosen R values into static final fields that are set when the class loads. The private
 * constructor keeps this holder from being instantiated.
 */
package io.calvaza.android.map;

/**
 * Exposes the map module's resource ids from R under a class that can be referenced outside the R
 * class.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class animator {
        public static final int controls_in_default = R.animator.controls_in_default;
        public static final int controls_out_default = R.animator.controls_out_default;
    }

    public static final class id {
        public static final int map_wrapper = R.id.map_wrapper;
        public static final int map_zoom_in_button = R.id.map_zoom_in_button;
        public static final int map_zoom_out_button = R.id.map_zoom_out_button;
        public static final int map_locate_me_button = R.id.map_locate_me_button;
        public static final int map_track_me_button = R.id.map_track_me_button;
        public static final int map_untrack_me_button = R.id.map_untrack_me_button;
        public static final int map_loading_view = R.id.map_loading_view;
        public static final int map_error_view = R.id.map_error_view;
    }

    public static final class layout {
        public static final int view_map_default = R.layout.view_map_default;
    }

    /**
     * MapWrapperView is the same array object as R.styleable.MapWrapperView and is passed to
     * obtainStyledAttributes; the other three are indices into the TypedArray that this call
     * returns.
     */
    public static final class styleable {
        public static final int[] MapWrapperView = R.styleable.MapWrapperView;
        public static final int MapWrapperView_mapLayout = R.styleable.MapWrapperView_mapLayout;
        public static final int MapWrapperView_mapControl_AnimatorIn = R.styleable.MapWrapperView_mapControl_AnimatorIn;
        public static final int MapWrapperView_mapControl_AnimatorOut = R.styleable.MapWrapperView_mapControl_AnimatorOut;
    }
}
