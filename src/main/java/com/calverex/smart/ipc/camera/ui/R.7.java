package com.calverex.smart.ipc.camera.ui;

public final class R
{

	/**
	 * Styleable attribute indices and attribute id arrays for the camera UI views.
	 */
	public static final class styleable
	{

		public static int[] AnimatedVectorDrawable;
		public static int AnimatedVectorDrawable_android_drawable;

		public static int[] AnimatedVectorDrawableTarget;
		public static int AnimatedVectorDrawableTarget_android_animation = 1;
		public static int AnimatedVectorDrawableTarget_android_name = 0;

		public static int[] Animator;
		public static int Animator_android_duration = 1;
		public static int Animator_android_interpolator = 0;
		public static int Animator_android_repeatCount = 3;
		public static int Animator_android_repeatMode = 4;
		public static int Animator_android_startOffset = 2;
		public static int Animator_android_valueFrom = 5;
		public static int Animator_android_valueTo = 6;
		public static int Animator_vc_valueType = 7;

		public static int[] Calendar;
		public static int Calendar_dayTextNormalColor = 0;
		public static int Calendar_dayTextNotSelectableColor = 1;
		public static int Calendar_weekTextColor = 2;

		public static int[] CameraPagerSlidingTabStrip;
		public static int CameraPagerSlidingTabStrip_pstsDividerColor = 0;
		public static int CameraPagerSlidingTabStrip_pstsDividerPadding = 1;
		public static int CameraPagerSlidingTabStrip_pstsIndicatorBottom = 2;
		public static int CameraPagerSlidingTabStrip_pstsIndicatorColor = 3;
		public static int CameraPagerSlidingTabStrip_pstsIndicatorHeight = 4;
		public static int CameraPagerSlidingTabStrip_pstsScrollOffset = 5;
		public static int CameraPagerSlidingTabStrip_pstsShouldExpand = 6;
		public static int CameraPagerSlidingTabStrip_pstsTabBackground = 7;
		public static int CameraPagerSlidingTabStrip_pstsTabPaddingLeftRight = 8;
		public static int CameraPagerSlidingTabStrip_pstsTextAllCaps = 9;
		public static int CameraPagerSlidingTabStrip_pstsUnderlineColor = 10;
		public static int CameraPagerSlidingTabStrip_pstsUnderlineHeight = 11;

		public static int[] CloudDiskProgressView;
		public static int CloudDiskProgressView_thingViewColor1 = 0;
		public static int CloudDiskProgressView_thingViewColor2 = 1;
		public static int CloudDiskProgressView_thingViewProgress = 2;

		public static int[] CloudTimebarView;
		public static int CloudTimebarView_bigTickHeight = 0;
		public static int CloudTimebarView_bottomTextMargin = 1;
		public static int CloudTimebarView_bubbleColor = 2;
		public static int CloudTimebarView_bubbleTextColor = 3;
		public static int CloudTimebarView_landscapeBgColor = 4;
		public static int CloudTimebarView_leftTextMargin = 5;
		public static int CloudTimebarView_linesColor = 6;
		public static int CloudTimebarView_portraitBgColor = 7;
		public static int CloudTimebarView_rightTextMargin = 8;
		public static int CloudTimebarView_smallRulerHeight = 9;
		public static int CloudTimebarView_smallTickHeight = 10;
		public static int CloudTimebarView_timeScaleColor = 11;
		public static int CloudTimebarView_topTextMargin = 12;

		public static int[] DrawableTextView;
		public static int DrawableTextView_bottomDrawable = 0;
		public static int DrawableTextView_bottomDrawableHeight = 1;
		public static int DrawableTextView_bottomDrawableWidth = 2;
		public static int DrawableTextView_leftDrawable = 3;
		public static int DrawableTextView_leftDrawableHeight = 4;
		public static int DrawableTextView_leftDrawableWidth = 5;
		public static int DrawableTextView_rightDrawable = 6;
		public static int DrawableTextView_rightDrawableHeight = 7;
		public static int DrawableTextView_rightDrawableWidth = 8;
		public static int DrawableTextView_topDrawable = 9;
		public static int DrawableTextView_topDrawableHeight = 10;
		public static int DrawableTextView_topDrawableWidth = 11;

		public static int[] HrLayout;
		public static int HrLayout_defaultHeight = 0;
		public static int HrLayout_realHeight = 1;

		public static int[] IPCRecordProgressView;
		public static int IPCRecordProgressView_progressColor = 0;
		public static int IPCRecordProgressView_ringColor = 1;
		public static int IPCRecordProgressView_statusColor = 2;

		public static int[] IdentificationScanView;
		public static int IdentificationScanView_scanFrameColor = 0;
		public static int IdentificationScanView_scanFrameCornerColor = 1;
		public static int IdentificationScanView_scanFrameCornerSize = 2;
		public static int IdentificationScanView_scanFrameCornerStrokeWidth = 3;
		public static int IdentificationScanView_scanFrameDrawable = 4;
		public static int IdentificationScanView_scanFrameGravity = 5;
		public static int IdentificationScanView_scanFrameHeight = 6;
		public static int IdentificationScanView_scanFrameLineStrokeWidth = 7;
		public static int IdentificationScanView_scanFramePaddingBottom = 8;
		public static int IdentificationScanView_scanFramePaddingLeft = 9;
		public static int IdentificationScanView_scanFramePaddingRight = 10;
		public static int IdentificationScanView_scanFramePaddingTop = 11;
		public static int IdentificationScanView_scanFrameRatio = 12;
		public static int IdentificationScanView_scanFrameWidth = 13;
		public static int IdentificationScanView_scanLabelText = 14;
		public static int IdentificationScanView_scanLabelTextColor = 15;
		public static int IdentificationScanView_scanLabelTextLocation = 16;
		public static int IdentificationScanView_scanLabelTextPadding = 17;
		public static int IdentificationScanView_scanLabelTextSize = 18;
		public static int IdentificationScanView_scanLabelTextWidth = 19;
		public static int IdentificationScanView_scanLaserAnimationInterval = 20;
		public static int IdentificationScanView_scanLaserColor = 21;
		public static int IdentificationScanView_scanLaserDrawable = 22;
		public static int IdentificationScanView_scanLaserDrawableRatio = 23;
		public static int IdentificationScanView_scanLaserGridColumn = 24;
		public static int IdentificationScanView_scanLaserGridHeight = 25;
		public static int IdentificationScanView_scanLaserLineGradientHeight = 26;
		public static int IdentificationScanView_scanLaserLineHeight = 27;
		public static int IdentificationScanView_scanLaserMovementSpeed = 28;
		public static int IdentificationScanView_scanLaserStyle = 29;
		public static int IdentificationScanView_scanMaskColor = 30;
		public static int IdentificationScanView_scanViewfinderStyle = 31;

		public static int[] LoadingItemView;
		public static int LoadingItemView_LVImage = 0;
		public static int LoadingItemView_LVloading = 1;
		public static int LoadingItemView_LVtext = 2;

		public static int[] MenuItem;
		public static int MenuItem_actionLayout = 13;
		public static int MenuItem_actionProviderClass = 14;
		public static int MenuItem_actionViewClass = 15;
		public static int MenuItem_alphabeticModifiers = 16;
		public static int MenuItem_android_alphabeticShortcut = 9;
		public static int MenuItem_android_checkable = 11;
		public static int MenuItem_android_checked = 3;
		public static int MenuItem_android_enabled = 1;
		public static int MenuItem_android_icon = 0;
		public static int MenuItem_android_id = 2;
		public static int MenuItem_android_menuCategory = 5;
		public static int MenuItem_android_numericShortcut = 10;
		public static int MenuItem_android_onClick = 12;
		public static int MenuItem_android_orderInCategory = 6;
		public static int MenuItem_android_title = 7;
		public static int MenuItem_android_titleCondensed = 8;
		public static int MenuItem_android_visible = 4;
		public static int MenuItem_contentDescription = 17;
		public static int MenuItem_iconTint = 18;
		public static int MenuItem_iconTintMode = 19;
		public static int MenuItem_menu_bg = 20;
		public static int MenuItem_menu_icon = 21;
		public static int MenuItem_numericModifiers = 22;
		public static int MenuItem_showAsAction = 23;
		public static int MenuItem_tooltipText = 24;

		public static int[] MorphButton;
		public static int MorphButton_android_scaleType = 0;
		public static int MorphButton_vc_autoStartAnimation = 1;
		public static int MorphButton_vc_backgroundTint = 2;
		public static int MorphButton_vc_backgroundTintMode = 3;
		public static int MorphButton_vc_endDrawable = 4;
		public static int MorphButton_vc_foregroundTint = 5;
		public static int MorphButton_vc_foregroundTintMode = 6;
		public static int MorphButton_vc_startDrawable = 7;

		public static int[] PTZControlView;
		public static int PTZControlView_bgDrawable = 0;
		public static int PTZControlView_bottomDrawable1 = 1;
		public static int PTZControlView_bottomDrawable2 = 2;
		public static int PTZControlView_bottomDrawable3 = 3;
		public static int PTZControlView_leftDrawable1 = 4;
		public static int PTZControlView_leftDrawable2 = 5;
		public static int PTZControlView_leftDrawable3 = 6;
		public static int PTZControlView_ptzTitle = 7;
		public static int PTZControlView_rightDrawable1 = 8;
		public static int PTZControlView_rightDrawable2 = 9;
		public static int PTZControlView_rightDrawable3 = 10;
		public static int PTZControlView_topDrawable1 = 11;
		public static int PTZControlView_topDrawable2 = 12;
		public static int PTZControlView_topDrawable3 = 13;

		public static int[] PageGridView;
		public static int PageGridView_PagingColums = 0;
		public static int PageGridView_PagingDiver = 1;
		public static int PageGridView_PagingRows = 2;

		public static int[] PropertyAnimator;
		public static int PropertyAnimator_android_propertyName = 0;
		public static int PropertyAnimator_vc_pathData = 1;

		public static int[] SlideUnlockView;
		public static int SlideUnlockView_suv_bg = 0;
		public static int SlideUnlockView_suv_shadowColor = 1;
		public static int SlideUnlockView_suv_thumbBg = 2;
		public static int SlideUnlockView_suv_thumbLock = 3;
		public static int SlideUnlockView_suv_thumbUnlock = 4;
		public static int SlideUnlockView_suv_tipText = 5;
		public static int SlideUnlockView_suv_tipTextColor = 6;

		public static int[] Theme;
		public static int Theme_discreteSeekBarStyle = 0;
		public static int Theme_morphButtonStyle = 1;

		public static int[] ThingSeekBar;
		public static int ThingSeekBar_bglineClor = 0;
		public static int ThingSeekBar_bglineHeight = 1;
		public static int ThingSeekBar_pointColor = 2;
		public static int ThingSeekBar_pointRadius = 3;
		public static int ThingSeekBar_pointStrokeColor = 4;
		public static int ThingSeekBar_progressLineColor = 5;
		public static int ThingSeekBar_progressLineHeight = 6;
		public static int ThingSeekBar_progressMax = 7;
		public static int ThingSeekBar_progressMin = 8;
		public static int ThingSeekBar_thingThumbIcon = 9;

		public static int[] ToolBarTitleView;
		public static int ToolBarTitleView_IvRightArrow = 0;
		public static int ToolBarTitleView_IvleftArrow = 1;
		public static int ToolBarTitleView_TvTitle = 2;

		public static int[] VectorDrawable;
		public static int VectorDrawable_android_alpha = 3;
		public static int VectorDrawable_android_height = 1;
		public static int VectorDrawable_android_name = 0;
		public static int VectorDrawable_android_width = 2;
		public static int VectorDrawable_vc_autoMirrored = 4;
		public static int VectorDrawable_vc_tint = 5;
		public static int VectorDrawable_vc_tintMode = 6;
		public static int VectorDrawable_vc_viewportHeight = 7;
		public static int VectorDrawable_vc_viewportWidth = 8;

		public static int[] VectorDrawableClipPath;
		public static int VectorDrawableClipPath_android_name = 0;
		public static int VectorDrawableClipPath_vc_pathData = 1;

		public static int[] VectorDrawableGroup;
		public static int VectorDrawableGroup_android_name = 0;
		public static int VectorDrawableGroup_android_pivotX = 1;
		public static int VectorDrawableGroup_android_pivotY = 2;
		public static int VectorDrawableGroup_android_rotation = 5;
		public static int VectorDrawableGroup_android_scaleX = 3;
		public static int VectorDrawableGroup_android_scaleY = 4;
		public static int VectorDrawableGroup_vc_translateX = 6;
		public static int VectorDrawableGroup_vc_translateY = 7;

		public static int[] VectorDrawablePath;
		public static int VectorDrawablePath_android_name = 0;
		public static int VectorDrawablePath_vc_fillAlpha = 1;
		public static int VectorDrawablePath_vc_fillColor = 2;
		public static int VectorDrawablePath_vc_pathData = 3;
		public static int VectorDrawablePath_vc_strokeAlpha = 4;
		public static int VectorDrawablePath_vc_strokeColor = 5;
		public static int VectorDrawablePath_vc_strokeLineCap = 6;
		public static int VectorDrawablePath_vc_strokeLineJoin = 7;
		public static int VectorDrawablePath_vc_strokeMiterLimit = 8;
		public static int VectorDrawablePath_vc_strokeWidth = 9;
		public static int VectorDrawablePath_vc_trimPathEnd = 10;
		public static int VectorDrawablePath_vc_trimPathOffset = 11;
		public static int VectorDrawablePath_vc_trimPathStart = 12;

		private styleable()
		{
			
		}
		static
		{
			AnimatedVectorDrawable = (new int[] { 16843161 });
			AnimatedVectorDrawableTarget = (new int[] { 16842755, 16843213 });
			Animator = (new int[] { 16843073, 16843160, 16843198, 16843199, 16843200, 16843486, 16843487, 2130970673 });
			Calendar = (new int[] { 2130969240, 2130969241, 2130970702 });
			CameraPagerSlidingTabStrip = (new int[] { 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969979, 2130969980, 2130969981, 2130969982 });
			CloudDiskProgressView = (new int[] { 2130970415, 2130970416, 2130970417 });
			CloudTimebarView = (new int[] { 2130968751, 2130968772, 2130968785, 2130968786, 2130969595, 2130969686, 2130969694, 2130969949, 2130970091, 2130970250, 2130970251, 2130970574, 2130970608 });
			DrawableTextView = (new int[] { 2130968763, 2130968767, 2130968768, 2130969680, 2130969684, 2130969685, 2130970085, 2130970089, 2130970090, 2130970602, 2130970606, 2130970607 });
			HrLayout = (new int[] { 2130969244, 2130970061 });
			IPCRecordProgressView = (new int[] { 2130969965, 2130970092, 2130970292 });
			IdentificationScanView = (new int[] { 2130970134, 2130970135, 2130970136, 2130970137, 2130970138, 2130970139, 2130970140, 2130970141, 2130970142, 2130970143, 2130970144, 2130970145, 2130970146, 2130970147, 2130970148, 2130970149, 2130970150, 2130970151, 2130970152, 2130970153, 2130970154, 2130970155, 2130970156, 2130970157, 2130970158, 2130970159, 2130970160, 2130970161, 2130970162, 2130970163, 2130970164, 2130970165 });
			LoadingItemView = (new int[] { 2130968579, 2130968580, 2130968581 });
			MenuItem = (new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968607, 2130968627, 2130968633, 2130968660, 2130969136, 2130969459, 2130969460, 2130969793, 2130969794, 2130969874, 2130970211, 2130970601 });
			MorphButton = (new int[] { 16843037, 2130970650, 2130970651, 2130970652, 2130970653, 2130970656, 2130970657, 2130970659 });
			PTZControlView = (new int[] { 2130968746, 2130968764, 2130968765, 2130968766, 2130969681, 2130969682, 2130969683, 2130970012, 2130970086, 2130970087, 2130970088, 2130970603, 2130970604, 2130970605 });
			PageGridView = (new int[] { 2130968583, 2130968584, 2130968585 });
			PropertyAnimator = (new int[] { 16843489, 2130970658 });
			SlideUnlockView = (new int[] { 2130970318, 2130970319, 2130970320, 2130970321, 2130970322, 2130970323, 2130970324 });
			Theme = (new int[] { 2130969261, 2130969812 });
			ThingSeekBar = (new int[] { 2130968749, 2130968750, 2130969937, 2130969938, 2130969939, 2130969966, 2130969967, 2130969968, 2130969969, 2130970414 });
			ToolBarTitleView = (new int[] { 2130968577, 2130968578, 2130968590 });
			VectorDrawable = (new int[] { 16842755, 16843093, 16843097, 16843551, 2130970649, 2130970666, 2130970667, 2130970674, 2130970675 });
			VectorDrawableClipPath = (new int[] { 16842755, 2130970658 });
			VectorDrawableGroup = (new int[] { 16842755, 16843189, 16843190, 16843556, 16843557, 16843558, 2130970668, 2130970669 });
			VectorDrawablePath = (new int[] {
					16842755, 2130970654, 2130970655, 2130970658, 2130970660, 2130970661, 2130970662, 2130970663, 2130970664, 2130970665, 2130970670, 2130970671,
					2130970672
			});
		}
	}
}
