/*
 * A custom frame layout that inflates a fixed business-details layout into itself and fills its
 * image and text views from a Business. show sets the name and address as given, and sets the
 * description or empty text. For web, phone, email, Facebook, Twitter and hours, show either sets
 * labelled, linkified text or hides the view when the value is null or empty. clear blanks every
 * text view without touching visibility or the image. Field lookup and clearing are skipped in the
 * layout editor.
 */
package es.garvodex.lemur.ui.business;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.device.EncodingHelper;
import es.garvodex.lemur.informa.R;

import java.util.regex.Pattern;

public class BusinessView extends FrameLayout {
    @BindView(R.id.businessImage)
    ImageView image;
    @BindView(R.id.businessName)
    TextView name;
    @BindView(R.id.businessAddress)
    TextView address;
    @BindView(R.id.businessDescription)
    TextView description;
    @BindView(R.id.businessWeb)
    TextView web;
    @BindView(R.id.businessPhone)
    TextView phone;
    @BindView(R.id.businessEmail)
    TextView email;
    @BindView(R.id.businessFacebook)
    TextView facebook;
    @BindView(R.id.businessTwitter)
    TextView twitter;
    @BindView(R.id.businessHours)
    TextView hours;

    private Business bindedBusiness;

    public BusinessView(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public BusinessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BusinessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
        if (!isInEditMode()) ButterKnife.bind(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BusinessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    /**
     * Inflating with this view as parent makes the layout's views children of the frame. Binding
     * and clearing are skipped when isInEditMode reports the layout editor.
     */
    private void initLayout(Context context) {
        inflate(context, R.layout.business_view_layout, this);
        if (!isInEditMode()) {
            ButterKnife.bind(this);
            clear();
        }
    }

    public void show(final Business business) {
        bindedBusiness = business;

        // getImagen must not return null here, unlike the other values, which are null-checked. An
        // empty string leaves the image view unchanged.
        if (!business.getImagen().isEmpty()) {
            Glide.with(getContext())
                    .load(business.getImagen())
                    .into(image);
        }

        name.setText(business.getNombre_comercio());
        address.setText(business.getDireccion());

        // A null description gives empty text instead of hiding the view.
        if (business.getDescripcion() != null) {
            description.setText(business.getDescripcion());
        } else {
            description.setText("");
        }


        if (business.getWeb() != null && !business.getWeb().isEmpty()) {
            String url = business.getWeb();
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            web.setText("Web: " + url);
            // Linkify scans the whole label text for web URLs and turns each match into a
            // clickable span.
            Linkify.addLinks(web, Linkify.WEB_URLS);
        } else
            web.setVisibility(View.GONE);

        if (business.getTelefono() != null && !business.getTelefono().isEmpty()) {
            String s = business.getTelefono();
            if (!s.startsWith("+")) { // sin prefijo internacional se antepone +54
                s = "+54" + s;
            }

            // EncodingHelper.toUtf8 is applied only to the label literal; the number is appended
            // afterwards unchanged.
            phone.setText(EncodingHelper.toUtf8("Tel\u00c3\u00a9fono: ") + s);
            // The auto-link mask, clickable links and LinkMovementMethod make taps on the number
            // act on it. The explicit addLinks call creates spans for the text that was already
            // set.
            phone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            phone.setLinksClickable(true);
            phone.setMovementMethod(LinkMovementMethod.getInstance());
            Linkify.addLinks(phone, Linkify.PHONE_NUMBERS);
        } else
            phone.setVisibility(View.GONE);


        if (business.getEmail() != null && !business.getEmail().isEmpty()) {
            email.setText("Email: " + business.getEmail());
            Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);
        } else
            email.setVisibility(View.GONE);


        // Facebook and Twitter values are shown as given with no scheme added, so only values that
        // Linkify recognises as web URLs become links.
        if (business.getFacebook() != null && !business.getFacebook().isEmpty()) {
            String url = business.getFacebook();
            facebook.setText("Facebook: " + url);
            Linkify.addLinks(facebook, Linkify.WEB_URLS);
        } else
            facebook.setVisibility(View.GONE);


        if (business.getTwitter() != null && !business.getTwitter().isEmpty()) {
            twitter.setText("Twitter: " + business.getTwitter());
            Linkify.addLinks(twitter, Linkify.WEB_URLS);
        } else
            twitter.setVisibility(GONE);

        // Hours are shown as plain text with no linking.
        if (business.getHorario() != null && !business.getHorario().isEmpty())
            hours.setText(business.getHorario());
        else
            hours.setVisibility(GONE);
    }

    /**
     * Blanks text only; the image, visibility and the stored business are left as they were.
     */
    public void clear() {
        name.setText("");
        address.setText("");
        description.setText("");
        web.setText("");
        phone.setText("");
        email.setText("");
        facebook.setText("");
        twitter.setText("");
        hours.setText("");
    }

    /**
     * Links every match of the regular expression in the text view's current text to the same
     * fixed url, because the transform filter ignores the matched text and returns url. The
     * pattern is compiled on each call.
     */
    public static void addLink(TextView textView, String pattern, String url) {
        Linkify.TransformFilter filter = (match, url1) -> {
            return url;
        };

        final Pattern compiledPattern = Pattern.compile(pattern);
        Linkify.addLinks(textView, compiledPattern, null, null, filter);
    }
}
