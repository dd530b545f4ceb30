/*
 * Shows one device's camera stream in a floating view. In construction it inflates the layout,
 * looks up the panel service and creates a presenter for devId, then wires the listeners. Being
 * attached to or detached from a window resumes or pauses both the presenter and the camera view.
 * A tap opens the device panel and closes the window, a double tap resizes the window, and the
 * close button disconnects.
 */
package com.calverex.smart.camera.floatwindow.pip

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.floatwindow.databinding.CameraFloatLayoutBinding
import com.calverex.smart.camera.floatwindow.utils.FloatWindowManager
import com.calverex.smart.camera.floatwindow.view.OnDoubleTapListener
import com.calverex.smart.panelcaller.api.AbsPanelCallerService

/**
 * Pip float camera
 *
 * @param context Context
 * @param devId Device id
 */
class CameraFloatView(context: Context, private val devId: String) :
    ConstraintLayout(context), CameraFloatContract.View {
    private lateinit var binding: CameraFloatLayoutBinding
    private var mPresenter: CameraFloatPresenter? = null
    private var mAbsPanelCallerService: AbsPanelCallerService? = null

    init {
        // Passing true attaches the inflated layout to this view, so its views become this view's
        // children.
        binding = CameraFloatLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        initData()
        // The presenter is created here so it exists before onAttachedToWindow uses it.
        initPresenter()
        initView()
    }

    private fun initView() {
        binding.viewFloatCamera.setOnClickListener {
            // If no activity context is available, nothing happens and the window stays open.
            FloatWindowManager.getActivityContext()?.let {
                        mAbsPanelCallerService?.goPanel(
                             it,
                            mPresenter?.getDeviceBean()
                        )
                FloatWindowManager.closeFloatWindow()
            }
        }
        // A single tap here does the same as the click listener, while a double tap only resizes
        // the window.
        binding.viewFloatCamera.setOnTouchListener(object :
            OnDoubleTapListener(context) {
            override fun onDoubleTap() {
                FloatWindowManager.setWindowSize()
            }

            override fun onSingleTap() {
                FloatWindowManager.getActivityContext()?.let {
                        mAbsPanelCallerService?.goPanel(
                             it,
                            mPresenter?.getDeviceBean()
                        )
                    FloatWindowManager.closeFloatWindow()
                }
            }
        })
        binding.viewFloatClose.setOnClickListener {
            // The presenter disconnects before the window closes, so the stream stops even before
            // detach pauses it.
            mPresenter?.disconnect()
            FloatWindowManager.closeFloatWindow()
        }
    }

    private fun initData() {
        mAbsPanelCallerService = MicroServiceManager.getInstance()
            .findServiceByInterface(AbsPanelCallerService::class.java.name)
    }

    /**
     * On attached to window
     *
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mPresenter?.onResume()
        // The monitor is passed to the presenter again on every attach.
        mPresenter?.generateMonitor(binding.tcvFloatCamera.monitor)
        binding.tcvFloatCamera.onResume()
    }

    /**
     * On detached from window
     *
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching only pauses the presenter. Releasing it is left to onDestroy.
        mPresenter?.onPause()
        binding.tcvFloatCamera.onPause()
    }

    private fun initPresenter() {
        mPresenter = CameraFloatPresenter(context, this, devId)
    }

    /**
     * On destroy
     *
     */
    fun onDestroy() {
        // The owner must call this, because detaching from the window never does.
        mPresenter?.onDestroy()
    }

    /**
     * On connect error
     *
     */
    override fun onConnectError() {
        // The error label is shown here but never hidden again by this class.
        binding.tvFloatLoadingError.visibility = View.VISIBLE
    }

}
