/*
 * RxJava observer that dispatches pushed chat-pull responses to the presenter's view by their type
 * string. The plain pull, fetch-page, received-message, chat-close and webview-open types each map
 * to one ChatView call. Every value first triggers showStatus(8, "") when a view is attached, even
 * a null value or an unknown type. Stream errors go to the presenter's handleError, while
 * subscription and completion do nothing.
 */
package chat2;

import com.velvavan.tec.model.data.base.ChatResponse;

import base.BaseView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ChatPullSubscriber implements Observer {
    public final ChatPresenter presenter;

    public ChatPullSubscriber(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(Object value) {
        // Unchecked cast: a value that is not a ChatResponse throws ClassCastException here.
        ChatResponse response = (ChatResponse) value;
        BaseView view = this.presenter.view;
        if (view != null) {
            ((ChatView) view).showStatus(8, "");
        }
        if (response != null) {
            String type = response.type;
            // Each comparison puts the constant first, so a null type matches no branch and is
            // skipped.
            if ("chat-pull".equals(type)) {
                BaseView currentView = this.presenter.view;
                if (currentView != null) {
                    ((ChatView) currentView).onChatPull();
                }
            } else if ("chat-pull::fetch-page".equals(type)) {
                BaseView currentView = this.presenter.view;
                if (currentView != null) {
                    ((ChatView) currentView).onFetchPage(response);
                }
            } else if ("chat-pull::recv-message".equals(type)) {
                // recv-message expects data to be a ChatInfo and shows its messages list.
                BaseView currentView = this.presenter.view;
                if (currentView != null) {
                    ((ChatView) currentView).showMessages(((ChatResponse.ChatInfo) response.getData()).getMessages());
                }
            } else if ("chat-pull::close-chat".equals(type)) {
                BaseView currentView = this.presenter.view;
                if (currentView != null) {
                    ((ChatView) currentView).onCloseChat(response);
                }
            } else if ("chat-pull::open-webview".equals(type)) {
                BaseView currentView = this.presenter.view;
                if (currentView != null) {
                    ((ChatView) currentView).openWebview(response);
                }
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        this.presenter.handleError(e);
    }

    @Override
    public final void onComplete() {
    }
}
