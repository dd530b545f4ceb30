package com.calverex.smart.home.adv.api.ui

import android.view.View
import android.view.ViewGroup
import com.calverex.smart.home.adv.api.service.ViewController

/**
 * Actions a card's view controller asks the home page to perform. createViewController may receive
 * it as null, while IUiCardEx.createControllerEx requires it.
 */
interface ICardActionController {
    /**
     * 添加卡片
     */
    fun addCard()

    /**
     * @param data
     */
    fun deleteCard(data: HomeCardData)

    /**
     * @param id
     */
    fun manageScene(id: String)

    /**
     * position is the card's place in the list, matching getCardDataAt(position).
     */
    fun quickAdd(position: Int, data: HomeCardData)

    /**
     * 编辑
     * @param index
     * @param distance
     */
    fun editHome(index: Int, distance: Int)

    /**
     *改名
     */
    fun updateName(name: String)

    /**
     * 进入房间
     * @param roomId 房间ID
     * @param scrollToDevice 是否滚动到设备
     */
    fun gotoRoomPage(roomId: Long, scrollToDevice: Boolean)

    /**
     * 进入房间管理模式
     */
    fun entryAllRoomPage()

    /**
     * 进入设备管理模式
     */
    fun entryAllDevicePage()
    /**
     * 点击卡片操作
     */
    fun onClicked(data: HomeCardData)

    /**
     * 长按卡片操作
     */
    fun onLongPressed(view: View, viewController: ViewController, data: HomeCardData)

    /**
     * 切换为loading状态
     */
    fun switchToLoadingState()

    /**
     * 刷新
     */
    fun refresh()

    /**
     * 刷新缓存数据
     */
    fun refreshCache()

    /**
     * 获取卡片LayoutParam
     */
    fun getCardLayoutParam(cardStyle: Int, cardType: Int): ViewGroup.LayoutParams?

    /**
     * 获取指定位置的卡片数据
     */
    fun getCardDataAt(position: Int): HomeCardData?

    /**
     * 编辑卡片样式
     * @param data
     */
    fun editCardStyle(data: HomeCardData)

    /**
     * 是否可放大
     * @param data
     */
    fun canEnlarge(data: HomeCardData): Boolean

    /**
     * 是否可缩小
     * @param data
     */
    fun canReduce(data: HomeCardData): Boolean

    /**
     * 弹窗，卡片操作无法使用
     */
    fun invaildCardDialog(v: View, cardData: HomeCardData)

    /**
     * 删除卡片假接口
     */
    fun tempDeleteCardAt(position: Int)

    /**
     * 进入diy配置页面
     */
    fun editDiyhomeConfig(canEnterDiyhome: Boolean)
}
