/*
 * Connects groups to the shared dp-parsing service. It registers five computed properties on the
 * group property container, so these keys can be read next to the fixed group properties. It also
 * sends parser lookup, refresh and removal for a GroupBean to the service, keyed by the group's
 * id.
 */
package com.calverex.smart.device.list.data.mapper.dp

import com.calverex.smart.device.list.data.mapper.BaseDataMapper
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.sdk.bean.GroupBean

/**
 * Converter for group data mappers.
 *
 * @see BaseDataMapper
 * @see AbstractDpConverter
 */
class GroupDpConverter(mapper: BaseDataMapper<GroupBean>) :
    AbstractDpConverter<GroupBean>(mapper) {

    /**
     * Each getter is added under its string key to the container that the config's property
     * manager returns for groups, so these keys resolve through the same container as the fixed
     * group properties.
     */
    override fun registerProperties() {
        config.propertyManager.groupPropertyContainer.addPropertyGetter(
            "_display_dp_",
            ::getDisplayDp
        )
        config.propertyManager.groupPropertyContainer.addPropertyGetter(
            "_operable_dp_",
            ::getOperateDp
        )
        config.propertyManager.groupPropertyContainer.addPropertyGetter(
            "_switch_status_",
            ::getSwitchStatus
        )
        config.propertyManager.groupPropertyContainer.addPropertyGetter(
            "_switch_type_",
            ::getSwitchType
        )
        config.propertyManager.groupPropertyContainer.addPropertyGetter(
            "_switch_ids_",
            ::getSwitchIds
        )
    }

    /**
     * The lookup key is the id turned into text, while removal passes the id unconverted; the
     * result is null when the service has no parser for that key.
     */
    override fun getParser(data: GroupBean): IDeviceDpParser? {
        return service.getParser(data.id.toString())
    }

    /**
     * The service gets the whole bean and must return a parser, never null.
     */
    override fun update(data: GroupBean): IDeviceDpParser {
        return service.update(data)
    }

    override fun removeDeviceParseBean(data: GroupBean) {
        return service.removeGroupParseData(data.id)
    }

}
