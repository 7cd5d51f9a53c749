/*
 * Feeds the two statistics entry points a batch of valid and malformed messages, then checks the
 * StandIns call log: each valid message must produce its library call once, and the malformed ones
 * must produce none.
 */
package com.talvilin.Statistial;

import static com.talvilin.soccer.Harness.count;
import static com.talvilin.soccer.Harness.idleFor;
import static com.talvilin.soccer.Harness.launch;
import static com.talvilin.soccer.Harness.settle;
import static com.talvilin.soccer.Harness.since;
import static org.junit.Assert.assertEquals;

import com.talvilin.soccer.access.TalviLinPlatformAccess;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final TalviLinPlatformAccess access = TalviLinPlatformAccess.getInstance();
    private int mark;

    @Before
    public void start() {
        launch();
        // Calls logged before this index came from launch and are ignored.
        mark = StandIns.calls().size();
    }

    /** Waits for each expected call, then checks that no other call of that stand-in came. */
    private void expect(String stub, String... calls) {
        // Waits only until each expected text has appeared at least once; matching is by
        // substring, so partial texts match too.
        settle(() -> {
            for (String call : calls) {
                if (count(mark, call) == 0) {
                    return false;
                }
            }
            return true;
        });
        // A further 300 ms gives stray calls time to arrive before the count.
        idleFor(300);
        List<String> got = new ArrayList<String>();
        for (String call : since(mark)) {
            // The prefix selects one library's calls, so "DC" takes DCAccount, DCEvent and
            // DCVirtualCurrency alike.
            if (call.startsWith(stub)) {
                got.add(call);
            }
        }
        // The count must equal the number of expected texts, so an extra call, such as one made
        // for a dropped message, fails the test.
        assertEquals(got.toString(), calls.length, got.size());
    }

    @Test
    public void reyunGetsEachStatisticAndShortOnesAreDropped() {
        // Each type comes once in full and once cut short (for example "0;_;_;acc2" has only two
        // fields); the type-2 message ending in 4, code 1005 and "" have no expected call.
        String[] messages = {
                "0;_;_;acc1;_;_;a;_;_;b;_;_;c;_;_;d", "0;_;_;acc2",
                "1;_;_;acc1;_;_;a;_;_;b;_;_;c;_;_;d", "1;_;_;acc2",
                "2;_;_;a;_;_;b;_;_;c;_;_;d;_;_;e;_;_;2", "2;_;_;a;_;_;b;_;_;c;_;_;d;_;_;e;_;_;3",
                "2;_;_;a;_;_;b;_;_;c;_;_;d;_;_;e;_;_;4", "2;_;_;a;_;_;b;_;_;c;_;_;d;_;_;e;_;_;5", "2;_;_;a;_;_;5",
                "5;_;_;o1;_;_;YYB;_;_;CNY;_;_;6", "5;_;_;o1;_;_;YYB",
                "6;_;_;12;_;_;12;_;_;o2;_;_;o2;_;_;YYB;_;_;CNY;_;_;12", "6;_;_;12;_;_;12;_;_;o2",
                "1021", "1022", "1023", "1030", "1005", "",
        };
        for (String message : messages) {
            access.statisticalInterface(message);
        }
        expect("ReYunTrack.", "ReYunTrack.setLoginSuccessBusiness acc1", "ReYunTrack.setRegisterWithAccountID acc1",
                "ReYunTrack.setEvent lv2", "ReYunTrack.setEvent lv3", "ReYunTrack.setEvent lv5",
                "ReYunTrack.setPayment o1 YYB CNY 6.0", "ReYunTrack.setPayment o2 YYB CNY 12.0",
                "ReYunTrack.setEvent 01step", "ReYunTrack.setEvent 02step", "ReYunTrack.setEvent 03step",
                "ReYunTrack.setEvent name");
    }

    @Test
    public void dataEyeGetsEachTypeAndBadJsonIsDropped() {
        // The last three messages have no valid JSON, no data object or no type, and must add no
        // call.
        String[] messages = {
                "{\"type\":0,\"data\":{\"id\":\"u1\"}}", "{\"type\":1,\"data\":{}}", "{\"type\":2,\"data\":{}}",
                "{\"type\":3,\"data\":{}}", "{\"type\":4,\"data\":{\"rankPoint\":\"40\",\"uid\":\"10001\"}}",
                "{\"type\":5,\"data\":{\"time\":0,\"count\":3}}", "{\"type\":6,\"data\":{\"time\":0,\"count\":4}}",
                "{\"type\":7,\"data\":{}}", "{\"type\":11,\"data\":{}}", "{\"type\":12,\"data\":{}}",
                "{\"type\":13,\"data\":{}}", "{\"type\":14,\"data\":{}}", "{\"type\":15,\"data\":{}}",
                "not json", "{\"type\":1}", "{\"data\":{}}",
        };
        for (String message : messages) {
            access.processPlatformStatistics(message);
        }
        // The expectations ending in "{time=19" leave the rest of the map unchecked, since
        // contains is used for matching.
        expect("DC", "DCAccount.login u1", "DCEvent.onEvent role", "DCEvent.onEvent lvlup", "DCEvent.onEvent class",
                "DCEvent.onEvent trophy {UID=10001, trophy=40}", "DCEvent.onEvent tutorial1_time {time=19",
                "DCEvent.onEvent tutorial2_try {count=3}", "DCEvent.onEvent tutorial2_time {time=19",
                "DCEvent.onEvent tutorial3_try {count=4}", "DCEvent.onEvent tutorial3_time {UID=, time=0}",
                "DCEvent.onEvent tutorial2_try {UID=, count=0}", "DCEvent.onEvent tutorial3_try {UID=, count=0}",
                "DCEvent.onEvent firstlogin_battle {UID=, count=0}", "DCEvent.onEvent firstlogin_win {UID=, count=0}",
                "DCVirtualCurrency.paymentSuccess ");
    }
}
