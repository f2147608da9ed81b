/*
 * Holds the mutable display state of a live player view in one reactive object: icon paths,
 * progress and duration slider values and labels, visibility strings for each control, shrink
 * amounts for animated controls, a controls timer count, seek-drag touch data, a numeric player
 * state, and fullscreen and live flags. Every property is a public var whose backing field carries
 * @JsonNotNull, so code that holds the object reads and writes them directly. Reactive tracking
 * comes from the UTSReactiveObject base: __v_create wraps the instance in
 * LivePlayerStateReactiveObject, passing along the readonly, shallow and skip flags it receives.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

/**
 * Only mIsPlaying, mIsMute, isFullscreen and isLive default to false, so every other property must
 * be given at construction. Visibility is held as a String rather than a Boolean, and slider
 * values, shrink amounts and counts are typed as Number. The class is open, so subclasses can add
 * fields or override __v_create.
 */
open class LivePlayerState (
    // ==================== 播放控制相关 ====================
    // 播放/暂停按钮图标
    @field:JsonNotNull var mPlayButtonImage: String,
    
    // 当前播放状态
    @field:JsonNotNull var mIsPlaying: Boolean = false,
    
    // 静音状态
    @field:JsonNotNull var mIsMute: Boolean = false,
    
    // 静音/取消静音按钮图标
    @field:JsonNotNull var mMuteButtonImage: String,
    
    // 全屏/退出全屏按钮图标
    @field:JsonNotNull var mFullScreenButtonImage: String,
    
    // 中央播放按钮图标
    @field:JsonNotNull var mCenterPlayButtonImage: String,
    
    // 加载图标
    @field:JsonNotNull var mLoadingImage: String,
    
    // ==================== 进度条/滑块相关 ====================
    // 进度时间文本（当前播放时间）
    @field:JsonNotNull var mProgressTime: String,
    
    // 进度条滑块值
    @field:JsonNotNull var mProgressSliderValue: Number,
    
    // 进度条最大值
    @field:JsonNotNull var mProgressSliderMax: Number,
    
    // 进度文本字体大小
    @field:JsonNotNull var mProgressFontSize: String,
    
    // 总时长时间文本
    @field:JsonNotNull var mDurationTime: String,
    
    // 总时长滑块值
    @field:JsonNotNull var mDurationSliderValue: Number,
    
    // 总时长滑块最大值
    @field:JsonNotNull var mDurationSliderMax: Number,
    
    // 总时长字体大小
    @field:JsonNotNull var mDurationFontSize: String,
    
    // 进度标签/滑块左侧间距样式
    @field:JsonNotNull var mProgressLabelLeft: String,
    @field:JsonNotNull var mProgressSliderLeft: String,
    // 进度条滑块宽度样式
    @field:JsonNotNull var mProgressSliderWidth: String,
    
    // ==================== 视图可见性控制相关 ====================
    // 播放按钮可见性
    @field:JsonNotNull var mPlayButtonVisibility: String,
    
    // 进度条可见性
    @field:JsonNotNull var mProgressVisibility: String,
    
    // 静音按钮可见性
    @field:JsonNotNull var mMuteButtonVisibility: String,
    
    // 全屏按钮可见性
    @field:JsonNotNull var mFullScreenButtonVisibility: String,
    
    // 控制面板可见性
    @field:JsonNotNull var mControlsViewVisibility: String,
    
    // 中央播放按钮可见性
    @field:JsonNotNull var mCenterButtonVisibility: String,
    
    // 加载图标可见性
    @field:JsonNotNull var mLoadingImageVisibility: String,
    
    // 封面图可见性
    @field:JsonNotNull var mPostImageViewVisibility: String,
    
    // ==================== 封面图相关 ====================
    // 封面图地址
    @field:JsonNotNull var mPostSrc: String,
    
    // ==================== 动画相关 ====================
    // 遮罩视图收缩程度
    @field:JsonNotNull var mMaskViewShrink: Number,
    
    // 控制面板收缩程度
    @field:JsonNotNull var mControlsViewShrink: Number,
    
    // 静音按钮收缩程度
    @field:JsonNotNull var mMuteButtonShrink: Number,
    
    // 播放按钮收缩程度
    @field:JsonNotNull var mPlayButtonShrink: Number,
    
    // 全屏按钮收缩程度
    @field:JsonNotNull var mFullScreenButtonShrink: Number,
    
    // ==================== 定时器相关 ====================
    // 控制面板计时器计数
    @field:JsonNotNull var mControlsTimerCount: Number,
    
    // ==================== 拖动进度条相关 ====================
    // 拖动进度条时触摸点X坐标
    @field:JsonNotNull var mSeekTouchX: Number,
    // 拖动进度条时触摸点计算结果
    @field:JsonNotNull var mSeekTouchResult: Number,
    
    // 拖动进度条时显示的进度文本
    @field:JsonNotNull var mSeekProgressTime: String,
    
    // 拖动进度文本可见性
    @field:JsonNotNull var mSeekProgressVisibility: String,

    // ==================== 播放器状态 ====================
    // 当前播放器状态
    @field:JsonNotNull var mCurrentState: Number,

    // ==================== 全屏/直播状态 ====================
    @field:JsonNotNull var isFullscreen: Boolean = false,
    @field:JsonNotNull var isLive: Boolean = false,
) : UTSReactiveObject() {
    // 创建响应式代理对象
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        // Each call constructs a fresh wrapper around this same instance and passes the three
        // flags through unchanged, so how the proxy treats them rests with
        // LivePlayerStateReactiveObject.
        return LivePlayerStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
