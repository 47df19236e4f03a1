/*
 * Checks that three beans come back unchanged after a Parcelable round trip through a Bundle, as
 * when they travel in an Intent. Each bean is built from JSON and compared by its JSON form before
 * and after.
 */
package com.solvivia.app.bean;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableBeansTest {

    /** 如同放进 Intent 交给下一个页面，前后的 JSON 应相同 */
    private static void assertHandedOn(String json, Class<? extends Parcelable> type) {
        Parcelable bean = JSON.parseObject(json, type);
        Bundle extras = new Bundle();
        extras.putParcelable("bean", bean);
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        // Rewinds to the start; reading straight after writing would begin at the end of the data.
        parcel.setDataPosition(0);
        // The test's class loader is passed so the bean classes can be found when the Bundle is
        // unpacked.
        Bundle read = parcel.readBundle(ParcelableBeansTest.class.getClassLoader());
        parcel.recycle();
        assertEquals(JSON.toJSONString(bean), JSON.toJSONString(read.getParcelable("bean")));
    }

    @Test
    public void beansSurviveBeingHandedOn() {
        assertHandedOn("{\"free\":\"12.5\",\"cny\":\"3.20\",\"service_fee\":\"0.1\"}", CoinDataBean.class);
        assertHandedOn("{\"id\":\"7\",\"phase\":\"2\",\"time\":\"600\",\"box_num\":\"3\",\"per_box_amount\":\"5\","
                + "\"amount\":\"15\",\"ceeate_time\":100,\"update_time\":200,\"remain_time\":300,\"status\":1}", TreasureChestBean.class);
        assertHandedOn("{\"invite_num\":\"2\",\"invite_reward\":\"40\",\"invite_list\":[{},{}]}", InviteListBean.class);
    }
}
