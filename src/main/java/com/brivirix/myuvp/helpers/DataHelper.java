/*
 * Keeps the app's local Realm store of the user, children, doctors, offices, library topics and
 * visit schedules, and mirrors children and the account to Parse. The save methods for doctors,
 * offices, topics and schedules replace their whole table with the list passed in. A child's
 * visits are derived by a chain of lookups: setChildSchedule reads the current user id from
 * SettingsHelper, then the user's selected doctor, then the schedule named by that doctor. It then
 * dates each template visit from the child's birth date and writes the result through updateChild.
 * Each method opens and closes its own default Realm instance and returns detached model copies,
 * so callers never hold managed objects.
 */
package com.brivirix.myuvp.helpers;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.brivirix.myuvp.enums.Gender;
import com.brivirix.myuvp.models.Child;
import com.brivirix.myuvp.models.Doctor;
import com.brivirix.myuvp.models.DoctorACF;
import com.brivirix.myuvp.models.Location;
import com.brivirix.myuvp.models.Office;
import com.brivirix.myuvp.models.OfficeACF;
import com.brivirix.myuvp.models.Rendered;
import com.brivirix.myuvp.models.Schedule;
import com.brivirix.myuvp.models.ScheduleACF;
import com.brivirix.myuvp.models.Topic;
import com.brivirix.myuvp.models.TopicACF;
import com.brivirix.myuvp.models.User;
import com.brivirix.myuvp.models.Visit;
import com.brivirix.myuvp.models.database.SavedChild;
import com.brivirix.myuvp.models.database.SavedDoctor;
import com.brivirix.myuvp.models.database.SavedOffice;
import com.brivirix.myuvp.models.database.SavedSchedule;
import com.brivirix.myuvp.models.database.SavedTopic;
import com.brivirix.myuvp.models.database.SavedUser;
import com.brivirix.myuvp.models.database.SavedVisit;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Holds no state besides the static instance; all data lives in Realm, Parse or SettingsHelper.
 */
public class DataHelper {
    /*
     * Singleton instance
     */
    private static DataHelper sInstance;

    /**
     * Returns the instance most recently built by the constructor, or null if none has been built
     * yet; nothing here creates one lazily.
     */
    public static DataHelper getInstance() {
        return sInstance;
    }

    //====================================
    // Constructor
    //====================================
    public DataHelper() {
        // Every construction overwrites the shared instance, so the last one built is the one
        // getInstance returns.
        sInstance = this;
    }

    /**
     * Moves a locally stored account to a Parse user keyed by email, then re-points the user's
     * Parse and local children to the new objectId. It needs a local user for the stored id and a
     * local doctor for that user's selected doctor id, because both lookups are dereferenced
     * without null checks. Each step runs only inside the callback of the previous one, so the
     * steps happen in order off the calling thread.
     */
    public void migrateLegacyUser() {
        final User currentUser = getUserWithId(SettingsHelper.getInstance().getUserId());

        // "_User" is Parse's built-in user class, so this checks whether an account with this
        // email as username already exists.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
        query.whereEqualTo("username", currentUser.getEmail());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                // If the lookup itself fails, nothing is logged and no migration happens; a later
                // call simply tries again.
                if (e == null) {
                    // Any existing account with this username counts as already migrated, whatever
                    // its other fields hold.
                    if (list.size() > 0) {
                        Log.d("DataHelper", "*** Already migrated...do nothing ***");
                    } else {
                        Log.d("DataHelper", "*** Perform Migration ***");

                        final ParseUser user = new ParseUser();
                        user.setUsername(currentUser.getEmail()); // email as username
                        if (SettingsHelper.getInstance().getPass() != null) {
                            user.setPassword(SettingsHelper.getInstance().getPass());
                        }

                        user.put("name", currentUser.getName());
                        user.put("phone", currentUser.getPhone());
                        user.put("emailNotify", SettingsHelper.getInstance().getEmailNotify());
                        // The doctor's display name comes from the local doctor table;
                        // getDoctorWithId returns null when the selected id is not stored there.
                        user.put("doctor", getDoctorWithId(currentUser.getSelectedDoctorId()).getTitle().getRendered());
                        user.put("doctorId", currentUser.getSelectedDoctorId());

                        // The remaining work waits for sign-up to succeed, because the new
                        // objectId used below exists only after that.
                        user.signUpInBackground(new SignUpCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {

                                    // delete old parent record
                                    ParseQuery<ParseObject> parentQuery = ParseQuery.getQuery("Parent");
                                    // The old Parse "Parent" row shares its objectId with the
                                    // local user's id.
                                    parentQuery.whereEqualTo("objectId", currentUser.getId());
                                    parentQuery.findInBackground(new FindCallback<ParseObject>() {
                                        @Override
                                        public void done(List<ParseObject> list, ParseException e) {
                                            if (e == null && list.size() > 0) {
                                                // objectId is unique, so at most one row can match
                                                // and only the first is deleted.
                                                list.get(0).deleteInBackground();
                                            }
                                        }
                                    });

                                    // update children to point to new user id

                                    ParseQuery<ParseObject> childQuery = ParseQuery.getQuery("Child");
                                    childQuery.whereEqualTo("parentId", currentUser.getId());
                                    childQuery.findInBackground(new FindCallback<ParseObject>() {
                                        @Override
                                        public void done(final List<ParseObject> list, ParseException e) {
                                            // Snapshot of local children taken before the user row
                                            // is swapped; these are detached copies, so they stay
                                            // usable after fetchChildren closes its Realm.
                                            final List<Child> realmChildList = fetchChildren();

                                            // delete old user
                                            deleteUser(currentUser);

                                            // add new user
                                            currentUser.setId(user.getObjectId());
                                            // The user is deleted and re-created instead of
                                            // updated, because updateUser finds its row by id and
                                            // so cannot change the id itself.
                                            createUser(currentUser);

                                            // update settings
                                            SettingsHelper.getInstance().setUserId(currentUser.getId());

                                            // The local user swap and settings change above happen
                                            // even when this child query failed; only the child
                                            // re-pointing depends on it.
                                            if (e == null && list.size() > 0) {
                                                for (ParseObject o : list) {
                                                    // update remote children
                                                    o.put("parentId", user.getObjectId());
                                                    o.saveInBackground();

                                                    // update local child
                                                    for (Child child : realmChildList) {
                                                        // A local child is matched to a remote row by name
                                                        // plus birth date, not by id. Date.equals compares
                                                        // milliseconds, so both must be the same instant.
                                                        // Two children sharing both values would each be
                                                        // matched to every such remote row.
                                                        if (child.getName().equals(o.getString("name")) && child.getDateOfBirth().equals(o.getDate("dateOfBirth"))) {
                                                            child.setRemoteId(o.getObjectId());
                                                            child.setParentId(user.getObjectId());
                                                            // false keeps updateChild from pushing to Parse
                                                            // again, since the remote row was already saved just
                                                            // above.
                                                            updateChild(child, false);
                                                        }
                                                    }
                                                }
                                            }
                                            // Logged whenever this callback runs, including when
                                            // the child query returned an error or no rows.
                                            Log.d("DataHelper", "*** Migration Complete ***");
                                        }
                                    });

                                } else {
                                    // Sign up didn't succeed. Look at the ParseException
                                    // to figure out what went wrong
                                    Log.e("DataHelper", "!!! Migration error: " + e.getLocalizedMessage());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Removes only children and users in one transaction; doctors, offices, topics and schedules
     * stay stored.
     */
    public void clearUserData() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        realm.delete(SavedChild.class);
        realm.delete(SavedUser.class);

        realm.commitTransaction();

        realm.close();
    }

    //====================================
    // User
    //====================================
    public void createUser(User userToAdd) {
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        SavedUser savedUser = realm.createObject(SavedUser.class);
        savedUser.setId(userToAdd.getId());
        savedUser.setName(userToAdd.getName());
        savedUser.setEmail(userToAdd.getEmail());
        savedUser.setPhone(userToAdd.getPhone());
        savedUser.setSelectedDoctorId(userToAdd.getSelectedDoctorId());
        savedUser.setSelectedDoctorName(userToAdd.getSelectedDoctorName());

        realm.commitTransaction();

        realm.close();
    }

    /**
     * Copies name, email, phone and selected doctor id onto the row found by id. The stored
     * selected doctor name is left as it was. Nothing is written when no row has this id.
     */
    private void updateUser(User userToUpdate) {
        Realm realm = Realm.getDefaultInstance();

        SavedUser realmUser = realm.where(SavedUser.class).equalTo("id", userToUpdate.getId()).findFirst();
        if (realmUser != null) {
            realm.beginTransaction();

            realmUser.setName(userToUpdate.getName());
            realmUser.setEmail(userToUpdate.getEmail());
            realmUser.setPhone(userToUpdate.getPhone());
            realmUser.setSelectedDoctorId(userToUpdate.getSelectedDoctorId());

            realm.commitTransaction();
        }

        realm.close();

    }

    /**
     * Does nothing when no row has this id.
     */
    private void deleteUser(User userToDelete) {
        Realm realm = Realm.getDefaultInstance();

        SavedUser realmUser = realm.where(SavedUser.class).equalTo("id", userToDelete.getId()).findFirst();
        if (realmUser != null) {
            realm.beginTransaction();
            realmUser.deleteFromRealm();
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Returns a detached copy, so the caller can use it after the Realm closes. Returns null when
     * no row has this id.
     */
    public User getUserWithId(String id) {
        Realm realm = Realm.getDefaultInstance();

        SavedUser realmUser = realm.where(SavedUser.class).equalTo("id", id).findFirst();
        if (realmUser != null) {
            User user = new User();

            user.setId(realmUser.getId());
            user.setName(realmUser.getName());
            user.setEmail(realmUser.getEmail());
            user.setPhone(realmUser.getPhone());
            user.setSelectedDoctorId(realmUser.getSelectedDoctorId());
            user.setSelectedDoctorName(realmUser.getSelectedDoctorName());

            // Closing happens only after every field is copied, because a managed Realm object
            // cannot be read once its Realm is closed.
            realm.close();
            return user;
        }

        realm.close();
        return null;
    }

    //====================================
    // Child
    //====================================
    public void addChild(final Child childToAdd, boolean foreignChild) {
        // Assigns a fresh random UUID as the local id, overwriting any id the caller set. It
        // writes the SavedChild first, then either creates the Parse row or applies the schedule
        // directly. Gender is stored as the enum ordinal, and getChildWithId maps 0 to male and
        // every other value to female.
        Log.d("DataHelper", "*** Add Child ***");

        // create child id
        childToAdd.setId(UUID.randomUUID().toString());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        SavedChild child = realm.createObject(SavedChild.class);
        child.setName(childToAdd.getName());
        // The ordinal ties storage to the order of the Gender constants; reordering them would
        // flip stored children on read.
        child.setGender(childToAdd.getGender().ordinal());
        child.setDateOfBirth(childToAdd.getDateOfBirth());
        child.setParentId(childToAdd.getParentId());
        child.setId(childToAdd.getId());

        // A remote id is only present when the child already exists in Parse, for example when
        // foreignChild is true.
        if (childToAdd.getRemoteId() != null) {
            child.setRemoteId(childToAdd.getRemoteId());
        }

        realm.commitTransaction();
        realm.close();

        // foreignChild true skips creating a Parse row, so a child fetched from elsewhere is not
        // duplicated remotely.
        if (!foreignChild) {
            final ParseObject request = new ParseObject("Child");
            request.put("name", childToAdd.getName());
            request.put("dateOfBirth", childToAdd.getDateOfBirth());
            request.put("gender", childToAdd.getGender().ordinal());
            request.put("parentId", childToAdd.getParentId());
            request.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        // The remote id is stored at once, whether or not a schedule is applied.
                        childToAdd.setRemoteId(request.getObjectId());
                        Realm realm = Realm.getDefaultInstance();
                        // The row is found by the local UUID set above, since the remote id is not
                        // in Realm yet.
                        SavedChild savedChild = realm.where(SavedChild.class).equalTo("id", childToAdd.getId()).findFirst();
                        if (savedChild != null) {
                            realm.beginTransaction();
                            savedChild.setRemoteId(childToAdd.getRemoteId());
                            realm.commitTransaction();
                        }
                        realm.close();
                        // setChildSchedule reaches updateChild only when the user, the doctor and
                        // a schedule with visits all resolve. When any of them is missing, the
                        // write above is the only one that stores the remote id.
                        setChildSchedule(childToAdd);
                    } else {
                        e.printStackTrace();
                        // Kept only locally, without a remote id, but with its visits.
                        setChildSchedule(childToAdd);
                    }
                }
            });
        } else {
            // A foreign child keeps whatever remote id it arrived with and is dated at once.
            setChildSchedule(childToAdd);
        }

    }

    /**
     * Writes the fixed fields, then either re-dates the whole schedule or rewrites the visits, and
     * optionally pushes the fixed fields to Parse. When the birth date changed, setChildSchedule
     * ends in updateChild(child, false). On that nested call the stored birth date already equals
     * the new one, so it takes the visit-rewrite branch and the recursion stops after one level.
     */
    public void updateChild(final Child childToUpdate, boolean syncRemote) {
        Log.d("DataHelper", "*** Update Child ***");

        Realm realm = Realm.getDefaultInstance();
        SavedChild realmChild = realm.where(SavedChild.class).equalTo("id", childToUpdate.getId()).findFirst();

        if (realmChild != null) {
            // begin realm transaction
            realm.beginTransaction();

            // update const properties
            realmChild.setName(childToUpdate.getName());
            realmChild.setParentId(childToUpdate.getParentId());
            realmChild.setGender(childToUpdate.getGender().ordinal());
            // Copied unconditionally, so an argument with a null remote id clears the stored one.
            realmChild.setRemoteId(childToUpdate.getRemoteId());

            // date of birth changed
            if (!childToUpdate.getDateOfBirth().equals(realmChild.getDateOfBirth())) {
                realmChild.setDateOfBirth(childToUpdate.getDateOfBirth());

                // commit realm transaction
                realm.commitTransaction();

                // update schedule
                realm.close();
                setChildSchedule(childToUpdate);

            } else {
                // date of birth did not change, update visit records
                realmChild.getVisits().clear();
                // The argument's visit list is taken as the complete new set. Each visit's date is
                // recomputed from the birth date and its period rather than taken from
                // visit.getDate().
                RealmList<SavedVisit> realmVisits = new RealmList<>();

                for (Visit visit : childToUpdate.getVisits()) {
                    // Months are stored for display only; the date uses the day count. For
                    // example, "6 Months" gives 180 days, so the date is the birth date plus 180
                    // days.
                    int months = getMonthsToAdd(visit.getPeriod());
                    int days = getDaysToAdd(visit.getPeriod());

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(childToUpdate.getDateOfBirth());
                    // Adding to Calendar.DATE rolls over month and year boundaries as needed.
                    cal.add(Calendar.DATE, days);
                    Date date = cal.getTime();

                    SavedVisit newVisit = realm.createObject(SavedVisit.class);
                    newVisit.setDesc(visit.getDescription());
                    newVisit.setPeriod(visit.getPeriod());
                    newVisit.setCompleted(visit.isCompleted());
                    // The id and completed flag come from the argument, so a visit the user has
                    // marked keeps both across this rewrite.
                    newVisit.setId(visit.getId());
                    newVisit.setMonths(months);
                    newVisit.setDays(days);
                    newVisit.setDate(date);

                    realmVisits.add(newVisit);
                }

                // Replaces the child's list with the newly created managed visits built in this
                // transaction.
                realmChild.setVisits(realmVisits);

                // commit transaction
                realm.commitTransaction();

                // close realm instance
                realm.close();
            }

            // sync remote if requested
            if (syncRemote) {
                // Runs after the local write on either branch. The Parse row is found by the
                // child's remote id, and failures are ignored apart from the save error trace.
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Child");
                query.whereEqualTo("objectId", childToUpdate.getRemoteId());
                query.getFirstInBackground(new GetCallback<ParseObject>() {
                    @Override
                    public void done(ParseObject object, ParseException e) {
                        // Lookup failures, including no matching row, skip the push silently.
                        if (e == null) {
                            object.put("name", childToUpdate.getName());
                            object.put("dateOfBirth", childToUpdate.getDateOfBirth());
                            object.put("gender", childToUpdate.getGender().ordinal());
                            object.put("parentId", childToUpdate.getParentId());

                            object.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
            }


        } else {
            // With no local row, neither the local nor the remote update happens.
            realm.close();
        }
    }

    /**
     * Returns a detached copy of the child and its visits, or null when the id is unknown.
     */
    public Child getChildWithId(String childId) {
        Realm realm = Realm.getDefaultInstance();
        SavedChild realmChild = realm.where(SavedChild.class).equalTo("id", childId).findFirst();
        if (realmChild != null) {
            Child child = new Child();
            child.setId(realmChild.getId());
            child.setName(realmChild.getName());
            child.setDateOfBirth(realmChild.getDateOfBirth());
            child.setRemoteId(realmChild.getRemoteId());

            // Any stored value other than 0 reads as female.
            if (realmChild.getGender() == 0) {
                child.setGender(Gender.male);
            } else {
                child.setGender(Gender.female);
            }

            child.setParentId(realmChild.getParentId());

            List<Visit> visitList = new ArrayList<>();

            for (SavedVisit realmVisit : realmChild.getVisits()) {
                Visit visit = new Visit();
                visit.setPeriod(realmVisit.getPeriod());
                visit.setId(realmVisit.getId());
                visit.setDescription(realmVisit.getDesc());
                visit.setDays(realmVisit.getDays());
                visit.setMonths(realmVisit.getMonths());
                visit.setDate(realmVisit.getDate());
                visit.setCompleted(realmVisit.isCompleted());

                visitList.add(visit);
            }

            child.setVisits(visitList);

            realm.close();

            return child;
        }

        realm.close();
        return null;
    }

    /**
     * The Parse delete is only requested when a local row exists and the child has a remote id. It
     * runs asynchronously, while the local delete commits immediately without waiting for it.
     */
    public void deleteChild(Child childToDelete) {
        Realm realm = Realm.getDefaultInstance();
        SavedChild realmChild = realm.where(SavedChild.class).equalTo("id", childToDelete.getId()).findFirst();
        if (realmChild != null) {
            if (childToDelete.getRemoteId() != null) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Child");
                query.whereEqualTo("objectId", childToDelete.getRemoteId());
                query.getFirstInBackground(new GetCallback<ParseObject>() {
                    @Override
                    public void done(ParseObject object, ParseException e) {
                        if (e == null) {
                            object.deleteInBackground();
                        }
                    }
                });
            }

            realm.beginTransaction();
            realmChild.deleteFromRealm();
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Returns detached copies of every stored child with visits, in Realm's result order; the list
     * is empty when none are stored.
     */
    public List<Child> fetchChildren() {
        List<Child> list = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<SavedChild> realmChildren = realm.where(SavedChild.class).findAll();

        if (realmChildren != null && realmChildren.size() > 0) {
            for (SavedChild realmChild : realmChildren) {
                Child child = new Child();
                child.setId(realmChild.getId());
                child.setName(realmChild.getName());
                child.setDateOfBirth(realmChild.getDateOfBirth());
                child.setRemoteId(realmChild.getRemoteId());

                if (realmChild.getGender() == 0) {
                    child.setGender(Gender.male);
                } else {
                    child.setGender(Gender.female);
                }

                child.setParentId(realmChild.getParentId());

                List<Visit> visits = new ArrayList<>();

                for (SavedVisit realmVisit : realmChild.getVisits()) {
                    Visit visit = new Visit();
                    visit.setId(realmVisit.getId());
                    visit.setDescription(realmVisit.getDesc());
                    visit.setPeriod(realmVisit.getPeriod());
                    visit.setDays(realmVisit.getDays());
                    visit.setMonths(realmVisit.getMonths());
                    visit.setDate(realmVisit.getDate());
                    visit.setCompleted(realmVisit.isCompleted());

                    visits.add(visit);
                }

                child.setVisits(visits);

                list.add(child);

            }
        }

        realm.close();
        return list;
    }

    /**
     * Reads Parse children whose parentId is the stored user id. Here the child's id is the Parse
     * objectId, whereas local children use a UUID and keep the objectId as their remote id.
     */
    public void fetchChildrenRemote() {
        final List<Child> children = new ArrayList<>();
        String currentId = SettingsHelper.getInstance().getUserId();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Child");
        query.whereEqualTo("parentId", currentId);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        for (ParseObject o : list) {
                            Child child = new Child();
                            child.setName(o.getString("name"));
                            child.setParentId(o.getString("parentId"));
                            child.setId(o.getObjectId());
                            // Same gender mapping as the local reads: 0 is male, anything else
                            // female.
                            if (o.getInt("gender") == 0) {
                                child.setGender(Gender.male);
                            } else {
                                child.setGender(Gender.female);
                            }
                            child.setDateOfBirth(o.getDate("dateOfBirth"));

                            children.add(child);
                        }
                    }
                } else {
                    e.printStackTrace();
                }
            }
        });

    }

    //====================================
    // Doctor
    //====================================
    public void updateDoctor(Doctor doctor) {
        // Updates only an existing row and never inserts. getLocation().get(0) needs at least one
        // location, and only that first one is kept.
        Realm realm = Realm.getDefaultInstance();
        SavedDoctor realmDoctor = realm.where(SavedDoctor.class).equalTo("id", doctor.getId()).findFirst();

        if (realmDoctor != null) {
            realm.beginTransaction();

            realmDoctor.setId(doctor.getId());
            realmDoctor.setTitle(doctor.getTitle().getRendered());
            realmDoctor.setLastName(doctor.getAcf().getLastName());
            realmDoctor.setContent(doctor.getContent().getRendered());
            realmDoctor.setLocation(doctor.getAcf().getLocation().get(0));
            realmDoctor.setSchedule(doctor.getAcf().getSchedule());
            realmDoctor.setFeaturedMedia(doctor.getFeatured_media());
            realmDoctor.setPhone(doctor.getAcf().getPhone());

            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Returns lightweight doctors carrying only id, title, featured media and last name; use
     * getDoctorWithId for content-free full details. The result is sorted by last name with
     * String.compareTo, which is case-sensitive, so "Zimmer" sorts before "adams" because
     * uppercase letters come first.
     */
    public List<Doctor> getDoctors() {
        List<Doctor> list = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<SavedDoctor> doctors = realm.where(SavedDoctor.class).findAll();

        if (doctors != null && doctors.size() > 0) {
            for (SavedDoctor realmDoctor : doctors) {
                Doctor doctor = new Doctor();
                doctor.setId(realmDoctor.getId());
                doctor.setTitle(new Rendered(realmDoctor.getTitle()));
                doctor.setFeatured_media(realmDoctor.getFeaturedMedia());
                doctor.setAcf(new DoctorACF(realmDoctor.getLastName()));

                list.add(doctor);
            }
        }

        realm.close();

        // sort by last name
        Collections.sort(list, new Comparator<Doctor>() {
            @Override
            public int compare(Doctor doc1, Doctor doc2) {
                // Every stored doctor needs a non-null last name for this comparison.
                return doc1.getAcf().getLastName().compareTo(doc2.getAcf().getLastName());
            }
        });

        return list;
    }

    /**
     * Rebuilds the stored location as a one-element list, matching the single location saveDoctors
     * keeps. Content is not copied onto the result.
     */
    public Doctor getDoctorWithId(int id) {
        Realm realm = Realm.getDefaultInstance();
        SavedDoctor realmDoctor = realm.where(SavedDoctor.class).equalTo("id", id).findFirst();

        if (realmDoctor != null) {
            Doctor doc = new Doctor();

            doc.setId(realmDoctor.getId());
            doc.setTitle(new Rendered(realmDoctor.getTitle()));
            doc.setFeatured_media(realmDoctor.getFeaturedMedia());

            DoctorACF doctorAcf = new DoctorACF();
            doctorAcf.setLastName(realmDoctor.getLastName());
            List<String> loc = new ArrayList<>();
            loc.add(realmDoctor.getLocation());
            doctorAcf.setLocation(loc);
            doctorAcf.setSchedule(realmDoctor.getSchedule());
            doctorAcf.setPhone(realmDoctor.getPhone());

            doc.setAcf(doctorAcf);

            realm.close();
            return doc;
        }

        realm.close();

        return null;
    }

    /**
     * Stores the new doctor id and then re-dates every child. updateUser must run first, because
     * setChildSchedule reads the selected doctor from the stored user rather than from this
     * method. Nothing happens when no user is stored for the saved id.
     */
    public void changeDoctor(int doctorId) {
        final String userId = SettingsHelper.getInstance().getUserId();
        User user = getUserWithId(userId);

        if (user != null) {
            SettingsHelper.getInstance().setDocPhoto("");

            user.setSelectedDoctorId(doctorId);
            updateUser(user);

            // update all children visit/schedule dates
            for (Child child : fetchChildren()) {
                // Each child's visits come from the schedule named by the new doctor, so
                // completion flags reset to that template's values.
                setChildSchedule(child);
            }
        }
    }

    /**
     * Replaces the whole doctor table. Each doctor is committed in its own transaction, so an
     * exception partway through leaves the doctors inserted so far.
     */
    public void saveDoctors(List<Doctor> docs) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SavedDoctor> docRecords = realm.where(SavedDoctor.class).findAll();

        if (docRecords != null && docRecords.size() > 0) {
            realm.beginTransaction();
            docRecords.deleteAllFromRealm();
            realm.commitTransaction();
        }

        // only store doctors that have a position and are not retired
        for (Doctor doc : docs) {
            // Doctors filtered out here are absent from getDoctors, and getDoctorWithId returns
            // null for them. As a result, setChildSchedule does nothing for a user whose selected
            // doctor was filtered out.
            if (doc.getAcf().getPosition().size() > 0 && !doc.getAcf().isRetired()) {
                realm.beginTransaction();
                SavedDoctor doctorLocal = realm.createObject(SavedDoctor.class);
                doctorLocal.setId(doc.getId());
                doctorLocal.setTitle(doc.getTitle().getRendered());
                doctorLocal.setLastName(doc.getAcf().getLastName());
                doctorLocal.setContent(doc.getContent().getRendered());
                doctorLocal.setFeaturedMedia(doc.getFeatured_media());
                doctorLocal.setPhone(doc.getAcf().getPhone());

                // only the first location is stored
                doctorLocal.setLocation(doc.getAcf().getLocation().get(0));
                doctorLocal.setSchedule(doc.getAcf().getSchedule());

                realm.commitTransaction();

            }
        }

        realm.close();
    }

    //====================================
    // Office
    //====================================

    void saveOffices(List<Office> offices) {
        // Replaces the whole office table, one transaction per office, in the same pattern as
        // saveDoctors.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SavedOffice> results = realm.where(SavedOffice.class).findAll();

        if (results != null && results.size() > 0) {
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
        }

        for (Office office : offices) {
            realm.beginTransaction();
            SavedOffice savedOffice = realm.createObject(SavedOffice.class);

            savedOffice.setId(office.getId());
            savedOffice.setTitle(office.getTitle().getRendered());
            savedOffice.setContent(office.getContent().getRendered());
            savedOffice.setCustomTag(office.getAcf().getCustom_tag());
            savedOffice.setShortName(office.getAcf().getShort_name());
            savedOffice.setShortNameDetail(office.getAcf().getShortname_detail());
            savedOffice.setTelephone(office.getAcf().getTelephone());
            savedOffice.setDirections(office.getAcf().getGet_directions());
            savedOffice.setLocationTag(office.getAcf().getLocation_tag());
            savedOffice.setStreet(office.getAcf().getStreet());
            savedOffice.setCity(office.getAcf().getCity());
            savedOffice.setState(office.getAcf().getState());
            savedOffice.setPostalCode(office.getAcf().getPostal_code());
            savedOffice.setLeaveReviewURL(office.getAcf().getLeave_review());
            savedOffice.setFacebookURL(office.getAcf().getFacebook_location());

            // hours
            savedOffice.setHoursLine1(office.getAcf().getHours_line_1());
            savedOffice.setHoursLine2(office.getAcf().getHours_line_2());
            savedOffice.setHoursLine3(office.getAcf().getHours_line_3());
            savedOffice.setHoursLine4(office.getAcf().getHours_line_4());
            savedOffice.setHoursLine5(office.getAcf().getHours_line_5());

            // contact
            savedOffice.setPhone(office.getAcf().getPhone());
            savedOffice.setFax(office.getAcf().getFax());

            // location
            if (office.getAcf().getLocation() != null) {
                savedOffice.setLat(office.getAcf().getLocation().getLat());
                savedOffice.setLng(office.getAcf().getLocation().getLng());
                savedOffice.setAddress(office.getAcf().getLocation().getAddress());
            }

            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Finds the first office whose location tag equals the argument and rebuilds its detail
     * fields; returns null when none matches.
     */
    public Office getOfficeWithTag(String tag) {
        Realm realm = Realm.getDefaultInstance();
        SavedOffice savedOffice = realm.where(SavedOffice.class).equalTo("locationTag", tag).findFirst();

        if (savedOffice != null) {
            Office office = new Office();
            office.setId(savedOffice.getId());
            office.setTitle(new Rendered(savedOffice.getTitle()));
            office.setContent(new Rendered(savedOffice.getContent()));

            OfficeACF acf = new OfficeACF();
            acf.setStreet(savedOffice.getStreet());
            acf.setCity(savedOffice.getCity());
            acf.setState(savedOffice.getState());
            acf.setPostal_code(savedOffice.getPostalCode());
            acf.setLocation_tag(savedOffice.getLocationTag());
            acf.setHours_line_1(savedOffice.getHoursLine1());
            acf.setHours_line_2(savedOffice.getHoursLine2());
            acf.setHours_line_3(savedOffice.getHoursLine3());
            acf.setHours_line_4(savedOffice.getHoursLine4());
            acf.setHours_line_5(savedOffice.getHoursLine5());
            acf.setPhone(savedOffice.getPhone());
            acf.setFax(savedOffice.getFax());
            acf.setShort_name(savedOffice.getShortName());
            acf.setShortname_detail(savedOffice.getShortNameDetail());
            acf.setTelephone(savedOffice.getTelephone());
            acf.setCustom_tag(savedOffice.getCustomTag());
            acf.setGet_directions(savedOffice.getDirections());
            acf.setLeave_review(savedOffice.getLeaveReviewURL());
            acf.setFacebook_location(savedOffice.getFacebookURL());

            // location
            if (savedOffice.getLat() != null && savedOffice.getLng() != null) {
                Location location = new Location();
                location.setAddress(savedOffice.getAddress());
                location.setLat(savedOffice.getLat());
                location.setLng(savedOffice.getLng());

                acf.setLocation(location);
            }

            office.setAcf(acf);
            realm.close();
            return office;
        }

        realm.close();
        return null;

    }

    //====================================
    // Library
    //====================================
    public void saveLibraryTopics(List<Topic> topics) {
        // Replaces all topics, storing the rendered title as the name and the rendered content as
        // the description.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SavedTopic> results = realm.where(SavedTopic.class).findAll();

        if (results != null && results.size() > 0) {
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
        }

        for (Topic topic : topics) {
            realm.beginTransaction();
            SavedTopic savedTopic = realm.createObject(SavedTopic.class);

            savedTopic.setId(topic.getId());
            savedTopic.setName(topic.getTitle().getRendered());
            savedTopic.setDesc(topic.getContent().getRendered());
            savedTopic.setImageUrl(topic.getAcf().getImage_url());

            realm.commitTransaction();
        }

        realm.close();

        Log.d("DataHelper", "*** Lib Topics Saved ***");
    }

    /**
     * Maps the stored name back to the title, then sorts by title with case-sensitive compareTo,
     * so titles starting in uppercase come before lowercase ones.
     */
    public List<Topic> getLibraryTopics() {
        List<Topic> list = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<SavedTopic> savedTopics = realm.where(SavedTopic.class).findAll();

        if (savedTopics != null && savedTopics.size() > 0) {
            for (SavedTopic realmTopic : savedTopics) {
                Topic topic = new Topic();
                topic.setId(realmTopic.getId());
                topic.setTitle(new Rendered(realmTopic.getName()));
                topic.setContent(new Rendered(realmTopic.getDesc()));

                TopicACF topicAcf = new TopicACF();
                topicAcf.setImage_url(realmTopic.getImageUrl());
                topic.setAcf(topicAcf);

                list.add(topic);
            }
        }

        realm.close();

        // sort by name
        Collections.sort(list, new Comparator<Topic>() {
            @Override
            public int compare(Topic topic1, Topic topic2) {
                return topic1.getTitle().getRendered().compareTo(topic2.getTitle().getRendered());
            }
        });
        return list;
    }

    /**
     * Single-topic version of the read above; returns null when the id is unknown.
     */
    public Topic getLibraryTopicWithId(int id) {
        Realm realm = Realm.getDefaultInstance();
        SavedTopic realmTopic = realm.where(SavedTopic.class).equalTo("id", id).findFirst();

        if (realmTopic != null) {
            Topic topic = new Topic();
            topic.setId(realmTopic.getId());
            topic.setTitle(new Rendered(realmTopic.getName()));
            topic.setContent(new Rendered(realmTopic.getDesc()));

            TopicACF topicAcf = new TopicACF();
            topicAcf.setImage_url(realmTopic.getImageUrl());
            topic.setAcf(topicAcf);
            realm.close();
            return topic;
        }
        realm.close();
        return null;
    }

    //====================================
    // Schedules
    //====================================
    public void saveSchedules(List<Schedule> schedules) {
        // Replaces all schedules. Each template visit keeps only a new id, its period and its
        // description; days, months, date and completed are left at their defaults.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<SavedSchedule> results = realm.where(SavedSchedule.class).findAll();

        // clear existing from realm
        if (results != null && results.size() > 0) {
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
        }

        // add new local records
        for (Schedule schedule : schedules) {
            realm.beginTransaction();
            SavedSchedule savedSchedule = realm.createObject(SavedSchedule.class);

            // set schedule properties
            savedSchedule.setId(schedule.getId());
            savedSchedule.setName(schedule.getTitle().getRendered());

            // insert visits
            RealmList<SavedVisit> realmVisits = new RealmList<>();

            for (Visit visit : schedule.getAcf().getVisits()) {
                // A new random id is generated on every save, so template visit ids change each
                // time schedules are saved. A child's visits take these ids the next time
                // setChildSchedule runs.
                UUID id = UUID.randomUUID();
                SavedVisit realmVisit = realm.createObject(SavedVisit.class);

                realmVisit.setId(id.toString());
                realmVisit.setPeriod(visit.getPeriod());
                realmVisit.setDesc(visit.getDescription());

                realmVisits.add(realmVisit);
            }

            savedSchedule.setVisits(realmVisits);
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * The name is matched exactly against the schedule field of the user's doctor; the first match
     * wins.
     */
    private Schedule getScheduleWithName(String name) {
        Realm realm = Realm.getDefaultInstance();
        SavedSchedule realmSchedule = realm.where(SavedSchedule.class).equalTo("name", name).findFirst();

        if (realmSchedule != null) {
            Schedule schedule = new Schedule();
            schedule.setId(realmSchedule.getId());
            schedule.setTitle(new Rendered(realmSchedule.getName()));

            List<Visit> visits = new ArrayList<>();

            // set visits
            for (SavedVisit realmVisit : realmSchedule.getVisits()) {
                Visit visit = new Visit();
                visit.setId(realmVisit.getId());
                visit.setDescription(realmVisit.getDesc());
                visit.setDays(realmVisit.getDays());
                visit.setMonths(realmVisit.getMonths());
                visit.setDate(realmVisit.getDate());
                visit.setPeriod(realmVisit.getPeriod());
                visit.setCompleted(realmVisit.isCompleted());

                visits.add(visit);
            }

            ScheduleACF acf = new ScheduleACF();
            acf.setVisits(visits);

            schedule.setAcf(acf);

            realm.close();

            return schedule;
        }

        realm.close();

        return null;
    }

    /**
     * Resolves user, then doctor, then schedule, and returns silently if any link is missing or
     * the schedule has no visits. Otherwise it replaces the child argument's visits and persists
     * them. Because the argument is mutated, callers such as changeDoctor see the new visits on
     * their own objects.
     */
    private void setChildSchedule(Child child) {
        String userId = SettingsHelper.getInstance().getUserId();

        User user = getUserWithId(userId);
        if (user != null) {
            Doctor doctor = getDoctorWithId(user.getSelectedDoctorId());
            if (doctor != null) {
                Schedule schedule = getScheduleWithName(doctor.getAcf().getSchedule());
                if (schedule != null) {
                    List<Visit> acfVisits = schedule.getAcf().getVisits();

                    if (acfVisits != null && acfVisits.size() > 0) {

                        // clear existing visits
                        if (child.getVisits() != null) {
                            // Clears the caller's list in place before a new list is set.
                            child.getVisits().clear();
                        }

                        Calendar cal = Calendar.getInstance();

                        List<Visit> visits = new ArrayList<>();

                        int months, days;
                        Date date;

                        for (Visit schVisit : acfVisits) {
                            months = getMonthsToAdd(schVisit.getPeriod());
                            days = getDaysToAdd(schVisit.getPeriod());
                            // The shared Calendar is reset to the birth date on every pass;
                            // without this the day offsets would add up across visits.
                            cal.setTime(child.getDateOfBirth());
                            cal.add(Calendar.DATE, days);

                            date = cal.getTime();

                            Visit visit = new Visit();
                            visit.setId(schVisit.getId());
                            visit.setDescription(schVisit.getDescription());
                            // Completion comes from the template, so re-dating replaces the
                            // child's completion flags with the template's values.
                            visit.setCompleted(schVisit.isCompleted());
                            visit.setPeriod(schVisit.getPeriod());
                            visit.setDays(days);
                            visit.setMonths(months);
                            visit.setDate(date);

                            visits.add(visit);
                        }

                        // update child with new visits
                        child.setVisits(visits);

                        // Persists through updateChild(child, false). The stored birth date
                        // already matches here, so updateChild takes its visit-rewrite branch.
                        createCalendarEventsForChild(child);
                    }
                }
            }
        }
    }

    /**
     * Only forwards to updateChild without a Parse push; nothing else happens here.
     */
    private void createCalendarEventsForChild(Child child) {
        updateChild(child, false);
    }

    /**
     * Exact, case-sensitive match on the period label. Unknown labels, including "2 Weeks", give 0
     * months, and a null period throws.
     */
    private int getMonthsToAdd(String period) {
        if (period.equals("1 Month")) {
            return 1;
        } else if (period.equals("2 Months")) {
            return 2;
        } else if (period.equals("4 Months")) {
            return 4;
        } else if (period.equals("6 Months")) {
            return 6;
        } else if (period.equals("9 Months")) {
            return 9;
        } else if (period.equals("10 Months")) {
            return 10;
        } else if (period.equals("12 Months")) {
            return 12;
        } else if (period.equals("15 Months")) {
            return 15;
        } else if (period.equals("24 Months")) {
            return 24;
        } else {
            return 0;
        }

    }

    /**
     * Counts each month as 30 days, so "12 Months" gives 360 days and lands five or six days
     * before the first birthday. Unknown labels give 0, which dates the visit on the birth date
     * itself.
     */
    private int getDaysToAdd(String period) {
        if (period.equals("2 Weeks")) {
            return 14;
        } else if (period.equals("1 Month")) {
            return 30;
        } else if (period.equals("2 Months")) {
            return 60;
        } else if (period.equals("4 Months")) {
            return 120;
        } else if (period.equals("6 Months")) {
            return 180;
        } else if (period.equals("9 Months")) {
            return 270;
        } else if (period.equals("10 Months")) {
            return 300;
        } else if (period.equals("12 Months")) {
            return 360;
        } else if (period.equals("15 Months")) {
            return 450;
        } else if (period.equals("24 Months")) {
            return 720;
        } else {
            return 0;
        }

    }

    //====================================
    // Utility Methods
    //====================================

    public void realmInstanceCount() {
        // Logs only. The global count covers every thread and the local count only this one, which
        // helps check that each method's open and close are balanced.
        Log.d("DataHelper", "*** Realm Global Count: " + Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()));
        Log.d("DataHelper", "*** Realm Local Count: " + Realm.getLocalInstanceCount(Realm.getDefaultConfiguration()));
    }

}
