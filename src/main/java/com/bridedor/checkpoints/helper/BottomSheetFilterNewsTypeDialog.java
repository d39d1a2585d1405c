/*
 * Shows a bottom sheet of news filters for a map. Each tappable row or button clears the
 * GoogleMap, reads the saved token through SharedPrefrences, and asks one endpoint class to load a
 * single kind of news for the stored city onto that map. It then dismisses the stored dialog if
 * that dialog is showing. getInstance must fill the context, map, city ID and dialog reference
 * before any tap, because every handler reads those fields. The roads, checkpoints and users
 * row-and-button pairs trigger matching loads, and a separate button loads the combined news feed.
 */
package com.bridedor.checkpoints.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.app.SharedPrefrences;
import com.bridedor.checkpoints.endpoint.CheckpointsNewsFilterMapEndPoint;
import com.bridedor.checkpoints.endpoint.IncidentsNewsFilerMapEndPoint;
import com.bridedor.checkpoints.endpoint.NewsMapsEndPoint;
import com.bridedor.checkpoints.endpoint.RoadsNewsFilterMapEndPoint;

public class BottomSheetFilterNewsTypeDialog extends BottomSheetDialogFragment {
    private final String TAG="BottomSheetFilterNews";
    /**
     * Host callback captured in onAttach.
     */
    private BottomSheetDialog.BottomSheetListener listner;
    private Context context;
    private GoogleMap googleMap;
    private int city_id;
    /**
     * Dialog whose visibility is checked and which is dismissed after a filter runs; it is the
     * instance passed to getInstance.
     */
    private BottomSheetFilterNewsTypeDialog bottomSheetFilterNewsTypeDialog;

    /**
     * Returns nothing; it only fills the fields the click handlers read, so call it before the
     * sheet can be tapped.
     */
    public void getInstance(Context context, GoogleMap googleMap,int city_id,BottomSheetFilterNewsTypeDialog bottomSheetFilterNewsTypeDialog){
        this.context=context;
        this.googleMap=googleMap;
        this.city_id=city_id;
        this.bottomSheetFilterNewsTypeDialog=bottomSheetFilterNewsTypeDialog;
    }
    /**
     * Inflates the filter layout and wires each row and button. Handlers read city_id, googleMap
     * and context when tapped, not when inflated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_filter_news_dialog,container,false);
        RelativeLayout users_news=view.findViewById(R.id.users_news_layout);
        RelativeLayout roads_news=view.findViewById(R.id.roads_news_layout);
        RelativeLayout checkpoint_news=view.findViewById(R.id.checkpoint_news_layout);
        Button button_users_news=view.findViewById(R.id.users_news_button);
        Button button_roads_news=view.findViewById(R.id.roads_news_button);
        Button button_checkpoint_news=view.findViewById(R.id.checkpoint_news_button);
        Button all_news_in_map=view.findViewById(R.id.all_map_news);

      users_news.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              Log.e(TAG,"users");
          }
      });

        roads_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing first means markers from an earlier filter do not remain beside the
                // roads news.
                googleMap.clear();
                RoadsNewsFilterMapEndPoint  roadsNewsEndPoint=new RoadsNewsFilterMapEndPoint(context);
                String token=new SharedPrefrences(context).GetToken();
                // The roads and checkpoints endpoints take the map before the token; the incidents
                // and all-news endpoints take the token before the map.
                roadsNewsEndPoint.GetRoadsNewsEndPoint(city_id,googleMap,token);
                // The isVisible guard skips dismissing a sheet that is no longer shown.
                if(bottomSheetFilterNewsTypeDialog.isVisible()) {
                    bottomSheetFilterNewsTypeDialog.dismiss();
                }
            }
        });
        checkpoint_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleMap.clear();
                CheckpointsNewsFilterMapEndPoint checkpointsNewsFilterMapEndPoint=new CheckpointsNewsFilterMapEndPoint(context);
                String token=new SharedPrefrences(context).GetToken();
                checkpointsNewsFilterMapEndPoint.GetCheckPointsNewsEndPoint(city_id,googleMap,token);
                if(bottomSheetFilterNewsTypeDialog.isVisible()) {
                    bottomSheetFilterNewsTypeDialog.dismiss();
                }
            }
        });
        // Tapping the users row clears the map and loads incident news through
        // IncidentsNewsFilerMapEndPoint.
        users_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleMap.clear();
                IncidentsNewsFilerMapEndPoint incidentsNewsFilerMapEndPoint=new IncidentsNewsFilerMapEndPoint(context);
                String token=new SharedPrefrences(context).GetToken();
                incidentsNewsFilerMapEndPoint.GetIncidentsNewsEndPoint(city_id,token,googleMap);
                if(bottomSheetFilterNewsTypeDialog.isVisible()) {
                    bottomSheetFilterNewsTypeDialog.dismiss();
                }
            }
        });
        // Loads every news type for the city through NewsMapsEndPoint instead of a single filter.
        all_news_in_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleMap.clear();
                NewsMapsEndPoint newsMapsEndPoint=new NewsMapsEndPoint(context);
                String token=new SharedPrefrences(context).GetToken();
                newsMapsEndPoint.GetNewsEndPointMap(city_id,token,googleMap);
                if(bottomSheetFilterNewsTypeDialog.isVisible()) {
                    bottomSheetFilterNewsTypeDialog.dismiss();
                }

            }
        });
        // Each button repeats the action of its matching row, so the same filter runs whether the
        // row or its button is tapped.
        button_roads_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleMap.clear();
                RoadsNewsFilterMapEndPoint  roadsNewsEndPoint=new RoadsNewsFilterMapEndPoint(context);
                String token=new SharedPrefrences(context).GetToken();
                roadsNewsEndPoint.GetRoadsNewsEndPoint(city_id,googleMap,token);
                if(bottomSheetFilterNewsTypeDialog.isVisible()) {
                    bottomSheetFilterNewsTypeDialog.dismiss();
                }
            }
        });

        button_checkpoint_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleMap.clear();
                CheckpointsNewsFilterMapEndPoint checkpointsNewsFilterMapEndPoint=new CheckpointsNewsFilterMapEndPoint(context);
                String token=new SharedPrefrences(context).GetToken();
                checkpointsNewsFilterMapEndPoint.GetCheckPointsNewsEndPoint(city_id,googleMap,token);
                if(bottomSheetFilterNewsTypeDialog.isVisible()) {
                    bottomSheetFilterNewsTypeDialog.dismiss();
                }
            }
        });

        button_users_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleMap.clear();

                IncidentsNewsFilerMapEndPoint incidentsNewsFilerMapEndPoint=new IncidentsNewsFilerMapEndPoint(context);
                String token=new SharedPrefrences(context).GetToken();
                incidentsNewsFilerMapEndPoint.GetIncidentsNewsEndPoint(city_id,token,googleMap);
                if(bottomSheetFilterNewsTypeDialog.isVisible()) {
                    bottomSheetFilterNewsTypeDialog.dismiss();

                }
            }
        });


        return view;
    }

    /**
     * Callback contract with one text-carrying method; onAttach checks the host against the
     * BottomSheetDialog listener type, not this nested one.
     */
    public interface BottomSheetListener {
        void onButtonClicked(String text);
    }
    /**
     * Fails at attach time: if the host context does not implement
     * BottomSheetDialog.BottomSheetListener, a ClassCastException naming the host is thrown.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        try {
            listner = (BottomSheetDialog.BottomSheetListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener" );
        }
    }
}
