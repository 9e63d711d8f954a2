/*
 * Renders the person-center header row in a MultiType list. The provider inflates the header
 * layout, and each bind hands the PersonCenterHeader item to the ViewHolder. The holder fills in
 * the avatar, name, star rating, penalty status and service points, then sets the top label from
 * the account service's current user. Click handlers set in the constructor and during binding
 * open Phoenix routes; the penalty route carries the freeze date and status code of the item bound
 * last. Holders are recycled, so any view a bind leaves untouched keeps what the previous item
 * set.
 */
package com.milavan.sdk.user.profile.multitype;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.common.widget.TintRatingBar;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;

import me.drakeet.multitype.ItemViewProvider;

public class PersonCenterHeaderViewProvider extends ItemViewProvider<PersonCenterHeader, PersonCenterHeaderViewProvider.ViewHolder> {

    /**
     * Log tag used when each header item is bound.
     */
    public static final String TAG = "PersonCenterHeaderViewProvider";

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the root's layout params be resolved.
        View root = inflater.inflate(R.layout.cn_person_center_fragment_header, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PersonCenterHeader item) {
        holder.setHeaderData(item);
    }

    /**
     * Looks up the row's views once per inflated row, while setHeaderData runs again on every
     * bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nickname;
        public TintRatingBar ratingBar;
        public TextView topLabel;
        public TextView servicePoints;
        public View punishContainer;
        public TextView punishScore;
        public TextView punishStatus;
        public View avatarBanner;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            topLabel = itemView.findViewById(R.id.top_label);
            servicePoints = itemView.findViewById(R.id.service_points);

            punishScore = itemView.findViewById(R.id.punish_score);
            punishStatus = itemView.findViewById(R.id.punish_status);
            punishContainer = itemView.findViewById(R.id.punish_container);
            avatarBanner = itemView.findViewById(R.id.avatar_banner);

            // This listener does not depend on the bound item, so it is set once here; the
            // listeners that need the item are set again on each bind.
            itemView.findViewById(R.id.service_points_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Phoenix.navigation(v.getContext(), "service_score_detail").start();
                }
            });
        }

        /**
         * Resolves a color resource against the row's own context, so the returned int is a real
         * color and not a resource id.
         */
        private int color(@ColorRes int id) {
            return ContextCompat.getColor(itemView.getContext(), id);
        }

        /**
         * A null score becomes the placeholder "--"; an empty string is shown as it is.
         */
        private String punishScoreOf(PersonCenterHeader header) {
            return header.punishScore != null ? header.punishScore : "--";
        }

        /**
         * Reads the logged-in user at bind time rather than from the header item. If face
         * verification is enabled but the status is none of the three handled codes, no branch
         * sets the text and the label keeps its earlier value.
         */
        private void setupTopLabel() {
            User userInfo = CourierSDK.instance().accountService().userInfo();
            if (userInfo != null && userInfo.isFaceVerificationEnabled()) {
                // -1: not verified, 0: verifying, 2: verification failed
                if (userInfo.getFaceVerificationStatus() == -1) {
                    topLabel.setText("未实人认证");
                } else if (userInfo.getFaceVerificationStatus() == 0) {
                    topLabel.setText("实人认证中");
                } else if (userInfo.getFaceVerificationStatus() == 2) {
                    topLabel.setText("实人认证失败");
                }
            }
            else {
                topLabel.setText(R.string.cn_start_person_info);
            }
            // Set on every bind, and opens the personal info route whatever text the label shows.
            topLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Phoenix.navigation(v.getContext(), "personal_info").start();
                }
            });

        }

        public void setHeaderData(final PersonCenterHeader header) {
            // The item is logged through its string form each time the row is bound.
            Log.i(TAG, "[PersonCenterHeader] " + header);

            // An empty or null URL skips the call, leaving the image from the previous bind.
            if (!TextUtils.isEmpty(header.avatarUrl)) {
                this.avatar.setImageUrl(header.avatarUrl, ImageCacheManager.getInstance().getImageLoader());
            }
            if (!TextUtils.isEmpty(header.name)) {
                this.nickname.setText(header.name);
            }

            // starRating is text; "4.5" becomes 4.5f. Text that does not parse, such as "abc",
            // throws inside the try, and the bar keeps its old rating.
            if (header.starRating != null) {
                try {
                    Float star = Float.valueOf(header.starRating);
                    this.ratingBar.setRating(star);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The listener captures this bind's header, so a later click sends that item's freeze
            // date and status. Both go into the route query and into the extras, so the target can
            // read either.
            punishContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A statistics hit is recorded before navigating.
                    CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", "punish");
                    Phoenix.navigation(v.getContext(), "punish_detail")
                        .appendQueryParameter("intent.action.freeze.date", header.freezeEndDate)
                        .appendQueryParameter("intent.action.freeze.status", String.valueOf(header.userStatusCode))
                        .thenExtra()
                        .putString("intent.action.freeze.date", header.freezeEndDate)
                        .putInt("intent.action.freeze.status", header.userStatusCode)
                        .start();
                }
            });
            // 0: normal, 1 and 2: warning, 3: disabled
            int userStatusCode = header.userStatusCode;
            // Code 0 hides the score; codes 1 and 2 show it with warning colors; code 3 shows it
            // with disabled colors. Any other code changes none of these views or the banner.
            if (userStatusCode == 0) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.text_primary));
                punishScore.setVisibility(View.GONE);
                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_normal));
            } else if (userStatusCode == 1) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.cn_person_center_status_warning));
                punishScore.setTextColor(color(R.color.cn_person_center_status_warning));
                punishScore.setVisibility(View.VISIBLE);
                punishScore.setText(punishScoreOf(header));
                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_warning));
            } else if (userStatusCode == 2) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.cn_person_center_status_warning));
                punishScore.setTextColor(color(R.color.cn_person_center_status_warning));
                punishScore.setVisibility(View.VISIBLE);
                punishScore.setText(punishScoreOf(header));
                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_warning));
            } else if (userStatusCode == 3) {
                punishStatus.setText(header.userStatusDesc);
                punishStatus.setTextColor(color(R.color.cn_person_center_status_disabled));
                punishScore.setTextColor(color(R.color.cn_person_center_status_disabled));
                punishScore.setVisibility(View.VISIBLE);
                punishScore.setText(punishScoreOf(header));
                avatarBanner.setBackgroundColor(color(R.color.cn_person_center_status_disabled));
            }

            // A non-null value is turned into text, for example 87 becomes "87"; null shows "--".
            if (header.servicePoints != null) {
                servicePoints.setText(String.valueOf(header.servicePoints));
            } else {
                servicePoints.setText("--");
            }

            // Runs last and does not use the header item.
            setupTopLabel();
        }
    }
}
