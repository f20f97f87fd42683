/*
 * Routes chat events through the LiveDataBus: setMessageChange publishes an event under its own
 * key, and getMessageChange exposes the bus so observers can subscribe.
 */
package com.brameria.intelligentCommunity.easemob.section.chat.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.hyphenate.easeui.model.EaseEvent;
import com.brameria.intelligentCommunity.easemob.common.livedatas.LiveDataBus;

public class MessageViewModel extends AndroidViewModel {
    private LiveDataBus messageObservable = LiveDataBus.get();

    public MessageViewModel(Application application) {
        super(application);
    }

    /**
     * The channel is chosen by event.event, so only observers of that key receive the post.
     */
    public void setMessageChange(EaseEvent event) {
        messageObservable.with(event.event).postValue(event);
    }

    public LiveDataBus getMessageChange() {
        return messageObservable;
    }
}
