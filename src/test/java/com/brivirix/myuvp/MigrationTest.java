/*
 * Checks the migration of an old-app account when the app starts, against the Parse server reached
 * through parse() and find(). The first test creates a Parent and a Child on the server, writes
 * the local store as it was with that Parent as the signed-in user, launches, advances ten
 * seconds, and waits until a _User exists, the Parent is gone, and both the server child and the
 * local child point away from the Parent id. The second seeds an account that already has a _User
 * with the same email and checks that nothing is moved.
 */
package com.brivirix.myuvp;

import com.brivirix.myuvp.enums.Gender;
import com.brivirix.myuvp.helpers.DataHelper;
import com.brivirix.myuvp.helpers.SettingsHelper;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user of the old app, whose account is a Parse "Parent" object, is moved to a Parse user ten
 * seconds after the app starts.
 */
public class MigrationTest extends AppHarness {

    @Test
    public void aLegacyParentBecomesAParseUserAndKeepsTheirChild() throws Exception {
        String email = uniqueEmail("legacy");
        Date born = daysAgo(200);
        String parentId = parse("POST", "classes/Parent", new JSONObject().put("name", "Lee Legacy")
                .put("email", email).put("phone", "5550004444")).getString("objectId");
        // The Child row points to the Parent through parentId, which the migration has to rewrite.
        String childId = parse("POST", "classes/Child", new JSONObject().put("name", "Ada").put("gender", 1)
                .put("parentId", parentId).put("dateOfBirth", parseDate(born))).getString("objectId");
        storeAsTheOldAppLeftIt(parentId, childId, email, born);

        launch();
        // Idling ten seconds reaches the delayed migration start; the server work after it is
        // awaited separately.
        idleFor(10000);

        // All four must hold together: one _User with the email, no Parent left, and neither the
        // server child nor the local child still holding the Parent id.
        waitFor("the migration", () -> find("_User", new JSONObject().put("username", email)).length() == 1
                && find("Parent", new JSONObject().put("objectId", parentId)).length() == 0
                && !parentId.equals(parse("GET", "classes/Child/" + childId, null).getString("parentId"))
                && !parentId.equals(DataHelper.getInstance().fetchChildren().get(0).getParentId()));
        JSONObject user = find("_User", new JSONObject().put("username", email)).getJSONObject(0);
        String userId = user.getString("objectId");
        assertEquals("Lee Legacy", user.getString("name"));
        // The doctor id from the local user record moves to the new user.
        assertEquals(101, user.getInt("doctorId"));
        assertEquals(userId, parse("GET", "classes/Child/" + childId, null).getString("parentId"));
        // The stored user id setting is switched to the new user's id.
        assertEquals(userId, SettingsHelper.getInstance().getUserId());
        assertEquals(email, DataHelper.getInstance().getUserWithId(userId).getEmail());
        Child ada = DataHelper.getInstance().fetchChildren().get(0);
        assertEquals(userId, ada.getParentId());
        // The local child keeps its server object id; only its parent changes.
        assertEquals(childId, ada.getRemoteId());
        // The new user can sign in with the password that was kept in settings.
        assertTrue(parse("POST", "login", new JSONObject().put("username", email).put("password", PASSWORD)).has("sessionToken"));
    }

    @Test
    public void anAlreadyMigratedUserIsLeftAsItIs() throws Exception {
        // seedParent has already made a _User under this email, which is what makes this account
        // count as migrated.
        String email = seedParent(101, "Ada:200");
        String parentId = parse("POST", "classes/Parent", new JSONObject().put("name", "Lee Legacy")
                .put("email", email)).getString("objectId");
        storeAsTheOldAppLeftIt(parentId, null, email, daysAgo(200));

        launch();
        idleFor(10000);

        // The outcome is read from DataHelper's log: the test waits for the already-migrated
        // message and then checks no migration message was logged.
        waitFor("the check", () -> ShadowLog.getLogsForTag("DataHelper").stream()
                .anyMatch(log -> log.msg.equals("*** Already migrated...do nothing ***")));
        assertFalse(ShadowLog.getLogsForTag("DataHelper").stream().anyMatch(log -> log.msg.contains("Perform Migration")));
        assertEquals(1, find("_User", new JSONObject().put("username", email)).length());
        assertEquals(1, find("Parent", new JSONObject().put("objectId", parentId)).length());
        // The local store still uses the Parent id.
        assertEquals(parentId, SettingsHelper.getInstance().getUserId());
        assertEquals(parentId, DataHelper.getInstance().fetchChildren().get(0).getParentId());
    }

    /** The old app's local store: the Parent as the user, the child, and the settings of a registered user. */
    private static void storeAsTheOldAppLeftIt(String parentId, String childId, String email, Date born) {
        awaitPracticeData();
        SettingsHelper.getInstance().setUserId(parentId);
        SettingsHelper.getInstance().setPass(PASSWORD);
        // These flags mirror a user who registered and accepted the terms.
        SettingsHelper.getInstance().setRegistered(true);
        SettingsHelper.getInstance().setTermsPrivacy(true);
        User user = new User();
        user.setId(parentId);
        user.setEmail(email);
        user.setName("Lee Legacy");
        user.setPhone("5550004444");
        user.setSelectedDoctorId(101);
        DataHelper.getInstance().createUser(user);
        Child child = new Child();
        child.setName("Ada");
        child.setGender(Gender.female);
        child.setDateOfBirth(born);
        // childId is null in the second test, where no server child exists.
        child.setRemoteId(childId);
        child.setParentId(parentId);
        DataHelper.getInstance().addChild(child, true);
    }
}
