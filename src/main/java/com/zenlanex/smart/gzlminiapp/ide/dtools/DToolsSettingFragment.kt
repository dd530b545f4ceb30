/*
 * A developer-tools settings page that lets the user force six runtime switches to on, off or
 * default, and edit a container version string. Each radio group's listener turns the checked
 * button id into a post call on the viewModel this fragment inherits, and addObserver writes that
 * viewModel's live values back into the radio buttons, so the page shows the current choices. The
 * binding exists only after getContentView has run, so the listeners and observers in
 * onViewCreated depend on that call coming first. The positive button saves the version text and
 * then ends the process, while the negative button only shows a tip.
 */
package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType
import com.zenlanex.smart.gzlminiapp.core.utils.ToastUtils
import com.zenlanex.smart.gzlminiapp.databinding.DtoolsLayoutSettingBinding
import kotlin.system.exitProcess

class DToolsSettingFragment : DToolsBaseFragment() {

    /**
     * Null until getContentView inflates the layout, and never cleared in this class.
     */
    private var _binding: DtoolsLayoutSettingBinding? = null
    /**
     * Reading this before getContentView has run throws a NullPointerException from the non-null
     * assertion.
     */
    val binding: DtoolsLayoutSettingBinding
        get() {
            return _binding!!
        }

    override fun getPositiveButtonText(): String {
        return "restart app"
    }

    override fun getContentView(parent: ViewGroup): View {
        // Passing false for attachToRoot means the parent only supplies layout params, and the
        // returned root is attached by the caller.
        _binding = DtoolsLayoutSettingBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before the listeners, but setting isChecked from an observer
        // still fires the group's listener, which posts the same value back to the viewModel.
        addObserver()

        // Any id other than the two explicit buttons, including the default button or -1 when the
        // group is cleared, posts null, which means no override.
        binding.dtoolsMemSwitch.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.dtools_mem_off -> {
                    viewModel.postMemCacheSwitch(false)
                }

                R.id.dtools_mem_on -> {
                    viewModel.postMemCacheSwitch(true)
                }

                else -> viewModel.postMemCacheSwitch(null)
            }
        }

        // Same mapping as above: unmatched ids fall back to JSEngineType.NONE rather than null.
        binding.dtoolsJsEngine.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.dtools_jsengine_v8 -> {
                    viewModel.postJSEngineType(JSEngineType.J2V8)
                }

                R.id.dtools_jsengine_wrapper_V8 -> {
                    viewModel.postJSEngineType(JSEngineType.WrapperV8)
                }

                else -> viewModel.postJSEngineType(JSEngineType.NONE)
            }
        }

        // The remaining four groups share one pattern: enable posts true, disable posts false, and
        // anything else posts null.
        binding.dtoolsNewLauncher.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.dtools_new_launcher_enable -> viewModel.postUseNewLauncher(true)
                R.id.dtools_new_launcher_disable -> viewModel.postUseNewLauncher(false)
                else -> viewModel.postUseNewLauncher(null)
            }
        }

        binding.dtoolsApiManagerV2.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.dtools_api_manager_v2_enable -> viewModel.postUseApiManagerV2(true)
                R.id.dtools_api_manager_v2_disable -> viewModel.postUseApiManagerV2(false)
                else -> viewModel.postUseApiManagerV2(null)
            }
        }

        binding.dtoolsJssdkEagerInit.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.dtools_jssdk_eager_init_enable -> viewModel.postJssdkEagerInit(true)
                R.id.dtools_jssdk_eager_init_disable -> viewModel.postJssdkEagerInit(false)
                else -> viewModel.postJssdkEagerInit(null)
            }
        }

        binding.dtoolsViewInjectParallel.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.dtools_view_inject_parallel_enable -> viewModel.postViewInjectParallel(true)
                R.id.dtools_view_inject_parallel_disable -> viewModel.postViewInjectParallel(false)
                else -> viewModel.postViewInjectParallel(null)
            }
        }

    }

    private fun addObserver() {
        // Any value other than the two V8 types, including NONE or null, checks the default
        // button.
        viewModel.jsEngineTypeLD.observe(this) {
            when (it) {
                JSEngineType.J2V8 -> {
                    binding.dtoolsJsengineV8.isChecked = (true)
                }

                JSEngineType.WrapperV8 -> {
                    binding.dtoolsJsengineWrapperV8.isChecked = (true)
                }

                else -> {
                    binding.dtoolsJsengineDefault.isChecked = (true)
                }
            }
        }

        // The Boolean is nullable, so null falls through to else and checks the default button.
        viewModel.memCacheLD.observe(this) {
            when (it) {
                true -> {
                    binding.dtoolsMemOn.isChecked = (true)
                }

                false -> {
                    binding.dtoolsMemOff.isChecked = (true)
                }

                else -> {
                    binding.dtoolsMemDefault.isChecked = (true)
                }
            }
        }

        viewModel.useNewLauncher.observe(this) {
            // Three comparisons make exactly one of the three buttons checked for each of true,
            // false and null; for example, null checks only the default button.
            binding.dtoolsNewLauncherEnable.isChecked = it == true
            binding.dtoolsNewLauncherDisable.isChecked = it == false
            binding.dtoolsNewLauncherDefault.isChecked = it == null
        }

        viewModel.useApiManagerV2.observe(this) {
            binding.dtoolsApiManagerV2Enable.isChecked = it == true
            binding.dtoolsApiManagerV2Disable.isChecked = it == false
            binding.dtoolsApiManagerV2Default.isChecked = it == null
        }

        viewModel.jssdkEagerInit.observe(this) {
            binding.dtoolsJssdkEagerInitEnable.isChecked = it == true
            binding.dtoolsJssdkEagerInitDisable.isChecked = it == false
            binding.dtoolsJssdkEagerInitDefault.isChecked = it == null
        }

        viewModel.viewInjectParallel.observe(this) {
            binding.dtoolsViewInjectParallelEnable.isChecked = it == true
            binding.dtoolsViewInjectParallelDisable.isChecked = it == false
            binding.dtoolsViewInjectParallelDefault.isChecked = it == null
        }

        viewModel.containerVersionLD.observe(this) {
            // The stored version string fills the edit field, so the text saved by onPositiveClick
            // reappears when the page is opened again.
            binding.dtoolsMiniappContainerVersion.setText(it)
        }
    }

    override fun onPositiveClick(): Boolean {
        // The version text is posted before the process ends; exitProcess returns Nothing, so this
        // method never reaches a return.
        viewModel.postContainerVersion(binding.dtoolsMiniappContainerVersion.text.toString())
        exitProcess(0)
    }

    override fun onNegativeClick(): Boolean {
        // Only shows the tip and returns true; no setting is changed here.
        ToastUtils.show(R.string.dtools_miniapp_alter_Js_engine_tips)
        return true
    }
}
