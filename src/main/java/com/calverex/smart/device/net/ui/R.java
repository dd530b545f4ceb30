package com.calverex.smart.device.net.ui;

/**
 * 资源类，用于访问本模块中的资源。
 * Resource class, used to access resources of this module.
 *
 * 该类包含了本模块的资源引用，包括图像、字符串、布局等。
 * This class contains references to this module's resources, including images, strings, layouts, etc.
 *
 */
public final class R {
    private R() {}

    public static final class drawable {

        // 资源 ID，用于输入 WiFi 密码时更改的图标
        // Resource ID for the icon used to change the WiFi password input.
        public static int config_choose_wifi_input_password_change = 2131231646;

        // 资源 ID，B4/C2 背景
        // Resource ID for the B4/C2 background.
        public static int net_pool_b4_c2_bg = 2131232537;

        // 资源 ID，用于显示锁定的WiFi图标
        // Resource ID for the icon used to display a locked WiFi network.
        public static int net_pool_choose_wifi_input_password_lock = 2131232538;

        // 资源 ID，用于显示WiFi图标
        // Resource ID for the WiFi network icon.
        public static int net_pool_choose_wifi_input_password_wifi = 2131232539;

        // 资源 ID，用于显示已选中的图标
        // Resource ID for the icon displayed when an item is selected.
        public static int net_pool_choosed = 2131232540;

        // 资源 ID，用于关闭对话框时的图标
        // Resource ID for the icon displayed when closing the dialog.
        public static int net_pool_dialog_close = 2131232541;

        // 资源 ID，用于网络池中说明部分的背景
        // Resource ID for the background of the instruction section in the net pool.
        public static int net_pool_dialog_instruction_bg = 2131232542;

        // 资源 ID，用于网络设置的背景
        // Resource ID for the background of the network settings.
        public static int net_pool_dialog_net_set_bg = 2131232543;

        // 资源 ID，用于白色加载指示器
        // Resource ID for the white loading indicator.
        public static int net_pool_loading_white = 2131232544;

        // 资源 ID，M1/C1 背景
        // Resource ID for the M1/C1 background.
        public static int net_pool_m1_c1_bg = 2131232545;

        // 资源 ID，用于密码显示关闭时的图标
        // Resource ID for the icon used when the password display is turned off.
        public static int net_pool_password_off = 2131232546;

        // 资源 ID，用于密码显示开启时的图标
        // Resource ID for the icon used when the password display is turned on.
        public static int net_pool_password_on = 2131232547;

        // 资源 ID，用于显示重新配置按钮的背景
        // Resource ID for the background of the reconfiguration button.
        public static int net_pool_reconfig_bg = 2131232548;

        // 资源 ID，用于旋转加载指示器
        // Resource ID for the rotating loading indicator.
        public static int net_pool_rotate_loading_white = 2131232549;

        // 资源 ID，用于删除备用网络的红色图标
        // Resource ID for the red icon used to delete a standby network.
        public static int net_pool_standby_net_delete_red = 2131232550;

        // 资源 ID，深色 WiFi 信号图标，等级 1
        // Resource ID for the dark WiFi signal icon, level 1.
        public static int net_pool_wifi_dark_1 = 2131232551;

        // 资源 ID，深色 WiFi 信号图标，等级 2
        // Resource ID for the dark WiFi signal icon, level 2.
        public static int net_pool_wifi_dark_2 = 2131232552;

        // 资源 ID，深色 WiFi 信号图标，等级 3
        // Resource ID for the dark WiFi signal icon, level 3.
        public static int net_pool_wifi_dark_3 = 2131232553;

        // 资源 ID，深色 WiFi 错误图标
        // Resource ID for the dark WiFi error icon.
        public static int net_pool_wifi_error_dark = 2131232554;

        // 资源 ID，浅色 WiFi 错误图标
        // Resource ID for the light WiFi error icon.
        public static int net_pool_wifi_error_light = 2131232555;

        // 资源 ID，浅色 WiFi 信号图标，等级 1
        // Resource ID for the light WiFi signal icon, level 1.
        public static int net_pool_wifi_light_1 = 2131232556;

        // 资源 ID，浅色 WiFi 信号图标，等级 2
        // Resource ID for the light WiFi signal icon, level 2.
        public static int net_pool_wifi_light_2 = 2131232557;

        // 资源 ID，浅色 WiFi 信号图标，等级 3
        // Resource ID for the light WiFi signal icon, level 3.
        public static int net_pool_wifi_light_3 = 2131232558;

        private drawable() {}
    }

    public static final class id {

        // 资源 ID，用于更改 WiFi 设置
        // Resource ID for changing the WiFi settings.
        public static int change_wifi = 2131362361;

        // 资源 ID，用于 EditText 组件，用于名称输入
        // Resource ID for the EditText component used for name input.
        public static int et_name = 2131362792;

        // 资源 ID，用于 EditText 组件，用于密码输入
        public static int et_password = 2131362793;

        // 资源 ID，用于显示权限提示
        public static int permissionTip = 2131364274;

        // 资源 ID，用于 ImageView，用于选中状态或确认提示
        public static int iv_checked = 2131363299;

        // 资源 ID，用于关闭按钮的 ImageView
        public static int iv_close = 2131363308;

        // 资源 ID，用于显示强度值的 ImageView
        public static int iv_intensity = 2131363372;

        // 资源 ID，用于加载指示器的 ImageView
        public static int iv_loading = 2131363390;

        // 资源 ID，用于网络状态的 ImageView
        public static int iv_net = 2131363436;

        // 资源 ID，用于 ImageView，用于密码可见性切换
        public static int iv_password_eye = 2131363449;

        // 资源 ID，用于超时指示器的 ImageView
        public static int iv_timeout = 2131363555;

        // 资源 ID，用于连接的 LinearLayout
        public static int ll_connect = 2131363685;

        // 资源 ID，用于显示当前 WiFi 配置的 LinearLayout
        public static int ll_dev_current_wifi_wrapper = 2131363692;

        // 资源 ID，用于显示网络强度的 LinearLayout
        public static int ll_device_net_intensity = 2131363694;

        // 资源 ID，用于设备网络的 LinearLayout 包装器
        public static int ll_device_net_wrapper = 2131363695;

        // 资源 ID，用于表头布局的 LinearLayout
        public static int ll_head = 2131363714;

        // 资源 ID，用于网络 SSID 输入的 LinearLayout
        public static int ll_ssid_name = 2131363796;

        // 资源 ID，用于网络密码输入的 LinearLayout
        public static int ll_ssid_pwd = 2131363797;

        // 资源 ID，用于备用配置的 LinearLayout 包装器
        public static int ll_standby_wrapper = 2131363798;

        // 资源 ID，用于网络列表
        public static int net_list = 2131364117;

        // 资源 ID，用于其他选项布局的 RelativeLayout
        public static int rl_other = 2131364529;

        // 资源 ID，用于手机 WiFi 配置的 RelativeLayout 包装器
        public static int rl_phone_wifi_wrapper = 2131364538;

        // 资源 ID，用于备用网络配置的 RecyclerView
        public static int rv_recycler_device_standby_net = 2131364677;

        // 资源 ID，用于 ActionBar 布局
        public static int action_bar_layout = 2131361860;

        // 资源 ID，用于添加操作的 TextView
        public static int tv_add = 2131365204;

        // 资源 ID，用于取消操作的 TextView
        public static int tv_cancel = 2131365251;

        // 资源 ID，用于重新配置操作的 TextView
        public static int tv_config_again = 2131365275;

        // 资源 ID，用于连接操作的 TextView
        public static int tv_connect = 2131365284;

        // 资源 ID，用于显示对话框内容的 TextView
        public static int tv_content = 2131365286;

        // 资源 ID，用于指示手机配置 WiFi 的 TextView
        public static int tv_current_phone_tip = 2131365301;

        // 资源 ID，用于显示当前 WiFi SSID 的 TextView
        public static int tv_current_ssid = 2131365302;

        // 资源 ID，用于指示当前 WiFi 配置的 TextView
        public static int tv_current_tip = 2131365303;

        // 资源 ID，用于显示设备网络信号强度的 TextView
        public static int tv_device_net_intensity = 2131365326;

        // 资源 ID，用于显示设备网络名称的 TextView
        public static int tv_device_net_name = 2131365327;

        // 资源 ID，用于显示完成按钮的 TextView
        public static int tv_finish = 2131365384;

        // 用于显示手机 WiFi 的 TextView 资源 ID
        public static int tv_phone_wifi = 2131365553;

        // 用于显示 SSID 的 TextView 资源 ID
        public static int tv_ssid = 2131365673;

        // 用于显示备用提示的 TextView 资源 ID
        public static int tv_standby_tip = 2131365675;

        // 用于显示提示的 TextView 的资源 ID
        public static int tv_tip = 2131365718;

        // 用于显示标题的 TextView 的资源 ID
        public static int tv_title = 2131365731;

        // 用于显示确认内容的 TextView 的资源 ID
        public static int tvContent = 2131365111;

        // 用于确认提示的 TextView 的资源 ID
        public static int tvConfirm = 2131365110;

        // 用于 WiFi 切换说明的 TextView 的资源 ID
        public static int tv_wifi_switch_instructions = 2131365774;

        // 用于两个部分之间间距的 View 的资源 ID
        public static int space_between = 2131364843;

        // 第一条分割线的 View 的资源 ID
        public static int v_line = 2131365806;

        // 第二条分割线的 View 的资源 ID
        public static int v_line2 = 2131365807;

        private id() {}
    }

    public static final class layout {

        // 用于显示网络强度对话框的 Layout 资源 ID
        // Resource ID for the Layout that displays the network strength dialog.
        public static int net_intensity_dialog = 2131559296;

        // 用于显示设备信息的 Layout 资源 ID
        // Resource ID for the Layout that displays device information.
        public static int net_pool_activity_deveice_info = 2131559297;

        // 用于显示网络信息的 Layout 资源 ID
        // Resource ID for the Layout that displays network information.
        public static int net_pool_activity_net_info = 2131559298;

        // 用于显示备用网络的 Layout 资源 ID
        // Resource ID for the Layout that displays the standby network.
        public static int net_pool_activity_standby_net = 2131559299;

        // 用于显示指引对话框的 Layout 资源 ID
        // Resource ID for the Layout that displays the instructions dialog.
        public static int net_pool_dialog_instruction = 2131559300;

        // 用于显示网络设置对话框的 Layout 资源 ID
        // Resource ID for the Layout that displays the network setting dialog.
        public static int net_pool_dialog_net_set = 2131559301;

        // 用于显示超时对话框的 Layout 资源 ID
        // Resource ID for the Layout that displays the timeout dialog.
        public static int net_pool_dialog_timeout = 2131559302;

        // 用于显示网络列表中每个项的 Layout 资源 ID
        // Resource ID for the Layout that displays each network item in the network list.
        public static int net_pool_recyclerview_item_net = 2131559303;

        // 用于显示备用网络列表中添加项的 Layout 资源 ID
        // Resource ID for the Layout that displays the add item in the standby network list.
        public static int net_pool_recyclerview_item_standby_add = 2131559304;

        // 用于显示备用网络列表中每个项的 Layout 资源 ID
        // Resource ID for the Layout that displays each network item in the standby network list.
        public static int net_pool_recyclerview_item_standby_net = 2131559305;

        private layout() {}
    }

    public static final class string {

        public static int app_name = 2131952279;

        // 资源 ID，用于 cat1 设备信号强度描述
        // Resource ID for signal strength description of cat1 devices.
        public static int device_info_signal_strength_desc_cat1 = 2131953643;

        // 资源 ID，用于设备信号强度描述的标题
        // Resource ID for the title of the signal strength description.
        public static int device_info_signal_strength_desc_title = 2131953646;

        // 资源 ID，用于WiFi设备信号强度描述
        // Resource ID for signal strength description of WiFi devices.
        public static int device_info_signal_strength_desc_wifi = 2131953647;

        // 资源 ID，用于"我知道"或确认按钮
        // Resource ID for the "I know" or confirm button.
        public static int thing_iknow = 2131959104;

        // 资源 ID，用于 4G 网络
        // Resource ID for the 4G network.
        public static int thing_net_pool_4g_net = 2131959552;

        // 资源 ID，用于向网络池添加项目
        // Resource ID for adding items to the network pool.
        public static int thing_net_pool_add = 2131959553;

        // 资源 ID，用于提示添加的 Wi-Fi 网络与当前网络相同
        // Resource ID for the tip that the added Wi-Fi network is the same as the current network.
        public static int thing_net_pool_add_wifi_equal_to_current_tip = 2131959555;

        // 资源 ID，用于提示添加的 Wi-Fi 网络已在备用网络中
        // Resource ID for the tip that the added Wi-Fi network is already a standby network.
        public static int thing_net_pool_add_wifi_equal_to_standby_tip = 2131959556;

        // 资源 ID，用于同意按钮
        // Resource ID for the agree button.
        public static int thing_net_pool_agree = 2131959557;

        // 资源 ID，用于返回按钮
        // Resource ID for the back button.
        public static int thing_net_pool_back = 2131959558;

        // 资源 ID，用于取消操作
        // Resource ID for canceling the operation.
        public static int thing_net_pool_cancel = 2131959559;

        // 资源 ID，用于重新配置网络
        // Resource ID for reconfiguring the network.
        public static int thing_net_pool_config_net_again = 2131959561;

        // 资源 ID，用于确认操作
        // Resource ID for confirming the operation.
        public static int thing_net_pool_confirm = 2131959562;

        // 资源 ID，用于连接 Wi-Fi 操作
        // Resource ID for the Wi-Fi connection operation.
        public static int thing_net_pool_connect = 2131959563;

        // 资源 ID，用于连接超时
        // Resource ID for connection timeout.
        public static int thing_net_pool_connect_timeout = 2131959564;

        // 资源 ID，用于连接超时原因
        // Resource ID for the reasons for connection timeout.
        public static int thing_net_pool_connect_timeout_reasons = 2131959565;

        // 资源 ID，用于连接超时后的建议
        // Resource ID for suggestions after connection timeout.
        public static int thing_net_pool_connect_timeout_suggest = 2131959566;

        // 资源 ID，用于当前网络
        // Resource ID for the current network.
        public static int thing_net_pool_current_net = 2131959567;

        // 资源 ID，用于显示当前连接的 Wi-Fi
        // Resource ID for displaying the currently connected Wi-Fi.
        public static int thing_net_pool_current_net_tip = 2131959568;

        // 资源 ID，用于设备网络信息
        // Resource ID for device network information.
        public static int thing_net_pool_device_net_info = 2131959569;

        // 资源 ID，用于设备网络信号强度
        // Resource ID for the signal strength of the device network.
        public static int thing_net_pool_device_net_intensity = 2131959570;

        // 资源 ID，用于设备网络名称
        // Resource ID for the name of the device network.
        public static int thing_net_pool_device_net_name = 2131959571;

        // 资源 ID，用于设备备用网络
        // Resource ID for the standby network of the device.
        public static int thing_net_pool_device_net_standby = 2131959572;

        // 资源 ID，用于完成配置
        // Resource ID for finishing configuration.
        public static int thing_net_pool_finish = 2131959573;

        // 资源 ID，用于空密码的输入提示
        // Resource ID for input prompt when the password is empty.
        public static int thing_net_pool_input_password_empty_tip = 2131959574;

        // 资源 ID，用于密码输入请求
        // Resource ID for Wi-Fi password request.
        public static int thing_net_pool_input_wifi_password = 2131959575;

        // 资源 ID，用于指示1
        // Resource ID for the first instruction.
        public static int thing_net_pool_instructions1 = 2131959576;

        // 资源 ID，用于指示2
        // Resource ID for the second instruction.
        public static int thing_net_pool_instructions2 = 2131959577;

        // 资源 ID，用于指示内容1
        // Resource ID for the content of the first instruction.
        public static int thing_net_pool_instructions_content11 = 2131959578;

        // 资源 ID，用于指示内容1
        // Resource ID for the content of the first instruction.
        public static int thing_net_pool_instructions_content12 = 2131959579;

        // 资源 ID，用于指示内容2
        // Resource ID for the content of the second instruction.
        public static int thing_net_pool_instructions_content2 = 2131959580;

        // 资源 ID，用于指示标题1
        // Resource ID for the title of the first instruction.
        public static int thing_net_pool_instructions_title1 = 2131959581;

        // 资源 ID，用于指示标题1
        // Resource ID for the title of the first instruction.
        public static int thing_net_pool_instructions_title11 = 2131959582;

        // 资源 ID，用于指示标题1
        // Resource ID for the title of the first instruction.
        public static int thing_net_pool_instructions_title12 = 2131959583;

        // 资源 ID，用于指示标题2
        // Resource ID for the title of the second instruction.
        public static int thing_net_pool_instructions_title2 = 2131959584;

        // 资源 ID，用于不同意按钮
        // Resource ID for the disagree button.
        public static int thing_net_pool_no_agree = 2131959585;

        // 资源 ID，用于设备离线提示
        // Resource ID for device offline tip.
        public static int thing_net_pool_offine_tip = 2131959586;

        // 资源 ID，用于其他网络
        // Resource ID for other networks.
        public static int thing_net_pool_other = 2131959587;

        // 资源 ID，用于手机 Wi-Fi
        // Resource ID for the phone Wi-Fi.
        public static int thing_net_pool_phone_wifi = 2131959588;

        // 资源 ID，用于选择 Wi-Fi
        // Resource ID for selecting Wi-Fi.
        public static int thing_net_pool_select_wifi = 2131959589;

        // 资源 ID，用于备用网络上限提示
        // Resource ID for the tip of the standby network upper limit.
        public static int thing_net_pool_standby_upper_limit_tip = 2131959591;

        // 资源 ID，用于网络切换失败提示
        // Resource ID for the tip of network switching failure.
        public static int thing_net_pool_swich_net_fail_toast = 2131959592;

        // 资源 ID，用于网络切换成功提示
        // Resource ID for the tip of successful network switching.
        public static int thing_net_pool_swich_net_success_toast = 2131959593;

        // 资源 ID，用于切换失败提示
        // Resource ID for the tip of switching failure.
        public static int thing_net_pool_switch_failed = 2131959594;

        // 资源 ID，用于切换失败提示
        // Resource ID for the tip of switching failure.
        public static int thing_net_pool_switch_failed_tip = 2131959595;

        // 资源 ID，用于备用网络上传失败提示
        // Resource ID for the tip of standby network upload failure.
        public static int thing_net_pool_upload_standby_fail_tip = 2131959596;

        // 资源 ID，用于备用网络上传失败提示
        // Resource ID for the tip of standby network upload failure.
        public static int thing_net_pool_upload_standby_fail_toast = 2131959597;

        // 资源 ID，用于备用网络上传成功提示
        // Resource ID for the tip of successful standby network upload.
        public static int thing_net_pool_upload_standby_success_tip = 2131959598;

        // 资源 ID，用于上传提示
        // Resource ID for upload tip.
        public static int thing_net_pool_upload_tip = 2131959599;

        // 资源 ID，用于有线网络
        // Resource ID for the wired network.
        public static int thing_net_pool_wired_net = 2131959600;

        // 资源 ID，用于权限管理设置的“跳转设置”文本
        // Resource ID for the "Go Settings" text in permission manager settings.
        public static int thing_permission_manager_go_settings = 2131959778;

        // 资源 ID，用于 Wi-Fi SSID 提示名称
        // Resource ID for the Wi-Fi SSID hint name.
        public static int wifi_ssid_hint_name = 2131960989;

        // 资源 ID，用于 Wi-Fi 密码提示
        // Resource ID for the Wi-Fi password hint.
        public static int wifi_ssid_hint_password = 2131960990;

        // 资源 ID，用于打开 Wi-Fi 权限请求
        // Resource ID for opening Wi-Fi permission request.
        public static int wifi_to_open_permission = 2131960993;

        // 资源 ID，用于打开 Wi-Fi 权限请求提示
        // Resource ID for opening Wi-Fi permission request tip.
        public static int wifi_to_open_permission_tip = 2131960994;

        //  Resource ID for Wi-Fi permission request tip.
        public static int wifi_permission_tips = 2131960985;

        private string() {}
    }

    public static final class style {

        // 样式资源 ID，用于从底部进出的动画效果
        // Style resource ID for the animation effect of the BottomInAndOutStyle
        public static int BottomInAndOutStyle = 2132017408;

        private style() {}
    }

    public static final class anim {

        // 动画资源 ID，用于从底部进入屏幕的动画效果
        // Animation resource ID for the animation effect of bringing the screen in from the bottom
        public static int net_pool_in_bottom = 2130772110;

        // 动画资源 ID，用于从屏幕底部退出的动画效果
        // Animation resource ID for the animation effect of sending the screen out from the bottom
        public static int net_pool_out_bottom = 2130772111;

        private anim() {}
    }
}
