// Stand-in for Firebase instance id (com.google.firebase:firebase-iid): the served one needs a
// FirebaseApp set up from the project's google-services file, which the repo lacks, and asks
// Google's servers for the token. This one gives a token made on the device, once a process.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(() -> token);
    }
}
