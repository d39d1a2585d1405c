/*
 * Shares a text message together with the app's Google Play store link, either through the
 * Facebook share dialog or through a generic Android text chooser. The store link is built by
 * appending the running package name to GooglePlayPath. ShareViaFacebook needs a live Activity to
 * host the dialog, while SharePublic only needs the Context given to the constructor.
 */
package com.bridedor.checkpoints.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookSDKandShareContent {

    /**
     * Prefix to which the package name is appended to form the store URL.
     */
    private String GooglePlayPath = "https://play.google.com/store/apps/details?id=";

    private Context context;

    /**
     * constructor
     *
     * @param context of the call Activity
     */
    public FacebookSDKandShareContent(Context context) {
        this.context = context;
    }

    /**
     * Opens the Facebook share dialog with the given content and the app's Google Play link
     *
     * @param titleString       content title
     * @param stringBody        content Detail
     * @param callerContextPage activity calling the method
     */
    public void ShareViaFacebook(String titleString, String stringBody, final Activity callerContextPage) {
        //sharer
        CallbackManager callbackManager;
        ShareDialog shareDialog;


        // A new callback manager and dialog are created on every call, and the registered
        // callbacks only log the outcome.
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(callerContextPage);

        //If it returns from facebook, the method will a call from here (onSuccess:onCancel:onError)
        if (ShareDialog.canShow(ShareLinkContent.class)) {


            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result results) {
                    Log.d("FacebookSDK:", "Share Success.!");
                }

                @Override
                public void onCancel() {
                    Log.d("Facebook:", "share Cancel.!");
                }

                @Override
                public void onError(FacebookException error) {
                    Log.d("Facebook:", "share Error.!");
                }
            });

            // The HTML body is rendered to plain text and placed after the title, then used as the
            // quote. For example, title "A" and body "<b>B</b>" give "A\nB\n".
            String msg2 = titleString + "\n" + Html.fromHtml(stringBody) + "\n";
            String url = GooglePlayPath
                    .concat(callerContextPage.getPackageName());


            // set the text and link for sharing
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setQuote(msg2)// set text for sharing
                    .setContentUrl(Uri.parse(url)) // set link for sharing
                    .build();

            shareDialog.show(content);
        }
    }

    /**
     * Shares the message with the app's Google Play link through a chooser
     *
     * @param message text to share
     */
    public void SharePublic(String message) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The shared text is the rendered message, then a newline, then the store link.
        intent.putExtra(Intent.EXTRA_TEXT,
                Html.fromHtml(message) + "\n" + GooglePlayPath
                        .concat(context.getPackageName()));
        intent.setType("text/plain");
        String chooserTitle = "مشاركة";
        // The chooser title is a fixed literal. Both the inner intent and the chooser carry
        // FLAG_ACTIVITY_NEW_TASK so the start works even when the context is not an Activity.
        Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooserIntent);
    }






}
