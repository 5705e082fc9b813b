/*
 * Calls the app's Api with blockingSubscribe into a CommonSubscriber whose listener writes the
 * outcome to the success or failure field, so assertions run only once the call has returned. One
 * test reads category names from a successful envelope. The other expects a user-2 failure plus a
 * UserNotLoginEvent on the default bus.
 */
package com.ralsavia.pelvibex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralsavia.pelvibex.DeviceTestBase;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.event.UserNotLoginEvent;
import com.ralsavia.pelvibex.model.ColumnCategory;
import com.ralsavia.pelvibex.model.result.DataResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The app's Api and CommonSubscriber against the stand-in server: the envelope's success and user-2 rules. */
public class ApiProtocolTest extends DeviceTestBase {

    /**
     * JUnit builds a new test instance for each test method, so both fields start null.
     */
    private DataResult<?> success;
    private ApiException failure;

    private <T> CommonSubscriber<T> subscriber() {
        // Every success result is cast to DataResult here, so this subscriber suits only calls
        // whose result is a DataResult.
        return new CommonSubscriber<T>(null, false, true, new BaseApiListener<T>() {
            @Override
            public void onApiSuccess(T result) {
                success = (DataResult<?>) result;
            }

            @Override
            public void onApiFailed(ApiException ex) {
                failure = ex;
            }
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void successEnvelopeHandsOnTheValue() {
        Api.getColumnCategoryList().blockingSubscribe(subscriber());

        assertNull(failure);
        List<String> names = new ArrayList<>();
        for (ColumnCategory.CategoryBean tag : ((DataResult<ColumnCategory>) success).getValue().getTags()) {
            names.add(tag.getName());
        }
        assertEquals("[精选, 职场成长, 亲子家庭]", names.toString());
    }

    public static class NotLoginListener {
        UserNotLoginEvent event;

        @Subscribe
        public void onEvent(UserNotLoginEvent event) {
            this.event = event;
        }
    }

    @Test
    public void userTwoWithoutTokenPostsUserNotLoginEvent() {
        NotLoginListener listener = new NotLoginListener();
        // The listener is registered before the call and unregistered in finally, so it sees the
        // event posted during the call and never stays on the bus after this test.
        EventBus.getDefault().register(listener);
        try {
            Api.getUserInfo().blockingSubscribe(subscriber());
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        assertNull(success);
        assertEquals("user-2", failure.getErrCode());
        assertNotNull(listener.event);
    }
}
