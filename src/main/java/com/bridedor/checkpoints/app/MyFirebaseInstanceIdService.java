/*
 * Reacts to rotation of the Firebase instance-id token by asking the app server, through
 * RefreshUserKey, to store the new token in place of the old one.
 */
package com.bridedor.checkpoints.app;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.bridedor.checkpoints.endpoint.RefreshUserKey;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Send the Instance ID token to the app server.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * forces the server to save the refreshed token in place of the current one
    */
    private void sendRegistrationToServer(String refreshedToken) {

        RefreshUserKey refreshUserKey = new RefreshUserKey(this);
        SharedPrefrences userInfo = new SharedPrefrences(this);

        // The previously saved token is read from SharedPrefrences and sent together with the
        // refreshed one. The third argument is always an empty string.
        String currentToken = userInfo.GetToken();

        refreshUserKey.forceSaveToken(currentToken, refreshedToken,"");
    }
}
