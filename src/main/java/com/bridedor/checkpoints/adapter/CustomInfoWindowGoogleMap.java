/*
 * Builds the custom window shown above a map marker, choosing the layout by the marker's snippet
 * text and filling it from the object stored in the marker's tag. A "news" marker must carry a
 * News tag and shows its title, content and date. An "incidents" marker must carry an Incidents
 * tag and shows the type, city, traffic status, date and the reporting user's name, approved count
 * and rating. The built view is kept in a field between calls, and the context must be an Activity
 * because layouts are inflated through it.
 */
package com.bridedor.checkpoints.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.helper.ConvertNumbersEngAR;
import com.bridedor.checkpoints.model.Incidents;
import com.bridedor.checkpoints.model.News;
import com.bridedor.checkpoints.service.CitiesService;
import com.bridedor.checkpoints.service.IncidentsTypesService;

import javax.security.auth.callback.Callback;

public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter , Callback {
    /**
     * The last view built; overwritten on each news or incidents call and returned as it is for
     * any other snippet.
     */
    private View view;
    private Context context;

    public CustomInfoWindowGoogleMap(Context context) {
        this.context = context;

    }

    @Override
    public View getInfoContents(Marker marker) {

        // The map calls this only when getInfoWindow returns null; returning null here as well
        // falls back to the default window.
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoWindow(Marker marker) {

        // The snippet must be non-null. A snippet other than "news" or "incidents" reuses whatever
        // view the last call built, or null on the first call, where the final setBackground call
        // then throws.
        if (marker.getSnippet().equals("news")){

            // Inflating with a null parent yields no layout params, which is why a width is set
            // explicitly below.
            view = ((Activity)context).getLayoutInflater().inflate(R.layout.map_news_window,null);
            RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.layout_windowInfo);
            relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.infowindow));

            TextView tx_title_news = (TextView) view.findViewById(R.id.news_title);
            TextView tx_text_news = (TextView)view.findViewById(R.id.news_subject);
            TextView tx_date = (TextView)view.findViewById(R.id.date_news);

            // Fixed width of 400 px, with the height wrapping the content.
            view.setLayoutParams(new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));

            // The cast relies on the marker having been given a News object as its tag.
            final News news = (News)marker.getTag();
            tx_title_news.setText(Html.fromHtml(news.getTitle()));
            tx_text_news.setText(Html.fromHtml(news.getContent()));
            tx_date.setText(Html.fromHtml(news.getCreated_at()));
        }


        else if (marker.getSnippet().equals("incidents")) {
            view = ((Activity)context).getLayoutInflater().inflate(R.layout.map_incidents_window_info,null);

            TextView titleOfincident = (TextView)view.findViewById(R.id.incident_title);
            TextView typeOfincident = (TextView)view.findViewById(R.id.incident_type);
            TextView typeOfTrafficstatus = (TextView)view.findViewById(R.id.traffic_status);
            TextView dateOfCreator = (TextView)view.findViewById(R.id.create_at_Date);
            TextView userName = (TextView)view.findViewById(R.id.userprofile_name);
            TextView userNumsOfNews = (TextView)view.findViewById(R.id.user_numOfNews);
            TextView userRating = (TextView)view.findViewById(R.id.user_rating);
            RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.layout_incident_window_info);
            relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.infowindow));
            view.setLayoutParams(new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));

            final Incidents incidents  = (Incidents) marker.getTag();
            CitiesService citiesService = new CitiesService(context);
            ConvertNumbersEngAR convertNumbersEngAR = new ConvertNumbersEngAR();
            IncidentsTypesService incidentsTypesService = new IncidentsTypesService(context);

            // The city check is done once and reused in the condition below.
            boolean cityExists = citiesService.CitiesExistIdService(incidents.getCity_id());

            // Runs only if both the city and the type exist, since the title looks up both.
            if (cityExists && incidentsTypesService.IncidentsIdExistServcie(incidents.getType_id())) {
                // Joins the type name and the city name with a fixed Arabic connector word between
                // them.
                titleOfincident.setText(String.valueOf(incidentsTypesService.GetIncidentsTypeByIdServcie(incidents.getType_id())).concat(" في ").concat(citiesService.GetCityNameByID(incidents.getCity_id())));
                typeOfincident.setText(String.valueOf(incidentsTypesService.GetIncidentsTypeByIdServcie(incidents.getType_id())));

            } else {
                titleOfincident.setText("غير محدد");
                typeOfincident.setText("غير محدد");
            }

            // A null status skips the switch and keeps the layout's own text. The codes "h", "a"
            // and "l" map to three fixed labels, and any other code gets the same fallback label
            // used for an unknown type.
            if (incidents.getTraffic_status() != null) {
                switch (incidents.getTraffic_status()) {
                    case "h":
                        typeOfTrafficstatus.setText("أزمة سير خانقة");
                        break;
                    case "a":
                        typeOfTrafficstatus.setText("أزمة سير متوسطة");
                        break;
                    case "l":
                        typeOfTrafficstatus.setText("لا يوجد أزمة سير");
                        break;
                    default:
                        typeOfTrafficstatus.setText("غير محدد");
                        break;
                }
            }

            dateOfCreator.setText(incidents.getCreated_at());
            // These user fields require getUser() to be non-null for every incident.
            userName.setText(String.valueOf(incidents.getUser().getName()));
            // The approved count is converted with convertToArabic, then a fixed suffix word is
            // appended.
            userNumsOfNews.setText(String.valueOf(convertNumbersEngAR.convertToArabic(incidents.getUser().getApproved()).concat(" خبر")));
            userRating.setText(String.valueOf(incidents.getUser().getRating()));
        }

        // Sets the infowindow drawable on the root view as well, in every branch, on top of the
        // one already set on the inner layout.
        view.setBackground(context.getResources().getDrawable(R.drawable.infowindow));
        return view;
    }
}
