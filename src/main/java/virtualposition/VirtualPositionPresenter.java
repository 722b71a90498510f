package virtualposition;

import base.BasePresenter;

/**
 * 虚拟位置列表; 请求由页面通过 api 发出, 结果经 VirtualPositionListConsumer / VirtualPositionErrorConsumer 回到 view
 */
public class VirtualPositionPresenter extends BasePresenter<VirtualPositionView> {
}
