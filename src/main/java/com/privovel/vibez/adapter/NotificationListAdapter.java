package com.privovel.vibez.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.CuratedPlaylistfragment;
import com.privovel.vibez.fragments.NewDetailsFragment;
import com.privovel.vibez.fragments.ProfileFragment;
import com.privovel.vibez.fragments.SingleAlbumsFragment;
import com.privovel.vibez.fragments.SubscriptionFragments;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.NotificationsItem;
import com.privovel.vibez.model.Response;
import com.privovel.vibez.retrofit.APIClient;
import com.privovel.vibez.retrofit.APIInterface;
import com.privovel.vibez.utils.SharedPreferenceUtil;
import com.privovel.vibez.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Adapter for the notification list. It has two row layouts, picked per item by view type, and
 * lets rows be deleted or invitations accepted through the API. The list is used in place, not
 * copied, so deletions change the caller's list too.
 */
public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context activity;
    private long mLastClickTime = 0;
    private List<NotificationsItem> arrayListViewPager;
    BottomSheetDialog dialog;

    /**
     * The context must be a VibezActivity, because navigation and logout cast it. A null list
     * counts as empty in getItemCount.
     */
    public NotificationListAdapter(List<NotificationsItem> questionsItems, Context activity) {

        this.arrayListViewPager = questionsItems;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v1;
        switch (viewType) {
            case 0:
                v1 = LayoutInflater.from(activity).inflate(R.layout.notificationitem, parent, false);
                viewHolder = new UserViewHolder(v1);
                break;

            case 1:
                v1 = LayoutInflater.from(activity).inflate(R.layout.imagenotificationitem, parent, false);
                viewHolder = new UserImageViewHolder(v1);
                break;
        }
        return viewHolder;

    }

    /**
     * Binds by holder class rather than view type, so the loading branch only runs if such holders
     * are ever created.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof UserViewHolder) {

            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.bind(arrayListViewPager.get(position), position);

        } else if (holder instanceof UserImageViewHolder) {

            UserImageViewHolder userImageViewHolder = (UserImageViewHolder) holder;
            userImageViewHolder.bind(arrayListViewPager.get(position), position);

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    /**
     * Deletes a notification on the server and, on success, removes the row with that id.
     * Callbacks run on the main thread under Retrofit's Android executor, so the list is changed
     * on the UI thread.
     */
    private void deleteNotification(String id, int position) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiService.deleteNotification(SharedPreferenceUtil.getString("token", ""), "" + id);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    // Code 401 only shows the server message, and the row stays in the list. Code
                    // 403 signs the user out instead. Any other code inside a successful HTTP
                    // response counts as a deletion.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) activity).logout(0);
                    } else {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // The row is looked up by its id, so the removed index is its current
                        // place in the list; nothing is removed if it is already gone.
                        int index = -1;
                        for (int i = 0; i < arrayListViewPager.size(); i++) {
                            if (("" + arrayListViewPager.get(i).getId()).equals(id)) index = i;
                        }
                        if (index >= 0) {
                            arrayListViewPager.remove(index);
                            // setdata hands back the same list and calls notifyDataSetChanged.
                            // Every visible row is rebound, so each click listener captures its
                            // new position.
                            setdata(arrayListViewPager);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();

                // A DNS failure or a failure without a message gets the localized app message; any
                // other failure shows the raw Throwable text.
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows an accept, decline or cancel dialog for invitation notifications only.
     */
    private void invitePopUp(NotificationsItem commentVO, int position) {

        AlertDialog.Builder builder;
        // Both branches build the same themed builder, so the API level makes no difference here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        }
        builder.setCancelable(true);
        // With no invitee nothing is built or shown. Taps on ordinary notifications therefore fall
        // through silently.
        if (commentVO.getData().getInvitee() != null) {
            builder.setTitle("Vibez")
                    .setMessage("\nAccept " + commentVO.getData().getInvitee().getName() + "'s invitation ?\n\n");

            builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    // The invitation id is sent to the accept call. The notification's own id is
                    // passed along so the row can be removed afterwards.
                    acceptInvitation("" + commentVO.getData().getInvitationId(), position, commentVO.getId());
                }
            });
            builder.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    // Declining does not call the invitation endpoint; it only deletes the
                    // notification.
                    deleteNotification("" + commentVO.getId(), position);

                }
            });
            builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Accepts an invitation, then deletes the notification that carried it.
     */
    private void acceptInvitation(String invitationId, int position, String commentVOId) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<Response> call = apiService.acceptInvitation(SharedPreferenceUtil.getString("token", ""), "" + invitationId);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    // The code is read from the response body, not the HTTP status. 401 leaves the
                    // invitation pending; 403 signs the user out.
                    if (response.body().getCode() == Integer.parseInt("401")) {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (response.body().getCode() == Integer.parseInt("403")) {
                        ((VibezActivity) activity).logout(0);
                    } else {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // deleteNotification removes the item from the list once the server confirms
                        deleteNotification("" + commentVOId, position);
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                call.cancel();
                if (t.getMessage() == null || t.getMessage().contains("Unable to resolve host"))
                    Toast.makeText(activity, activity.getString(R.string.err), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the backing list and redraws every row.
     */
    private void setdata(List<NotificationsItem> questionsItems) {
        this.arrayListViewPager = questionsItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }

    /**
     * Holder for a loading row. No view type created in onCreateViewHolder produces it, so its
     * bind branch is only reached if another holder type is added.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holder for text notifications, with a swipe-revealed delete area.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progress;
        TextView txtName, txtDesc, txtTime, txtlikes;
        ImageView imgUser, imgUserAnnouce, imgLike;
        View deleteLayout;
        RelativeLayout frontLayout;
        SwipeRevealLayout swipeLayout;
        View view;

        public UserViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            progress = itemView.findViewById(R.id.progress);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            frontLayout = itemView.findViewById(R.id.front_layout);


            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtlikes = (TextView) itemView.findViewById(R.id.txtlikes);
            imgUser = (ImageView) itemView.findViewById(R.id.imgUser);
            imgUserAnnouce = (ImageView) itemView.findViewById(R.id.imgUserAnnouce);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);

        }

        public void bind(final NotificationsItem commentVO, final int position) {

            imgLike.setVisibility(View.GONE);
            txtTime.setText("" + commentVO.getTimestring());
            txtDesc.setText("" + commentVO.getData().getMessage());
            try {
                // getReadAt holding text without "null" marks the item as read, so it gets regular
                // weight and theme colours. A null value throws here, and the catch below treats
                // that case as unread.
                if (!commentVO.getReadAt().contains("null")) {
                    txtDesc.setTypeface(Typeface.DEFAULT);
                    // Theme "1" uses white text; any other stored value, including the empty
                    // default, uses black.
                    if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                        txtDesc.setTextColor(Color.WHITE);
                        txtTime.setTextColor(Color.WHITE);
                    } else {
                        txtDesc.setTextColor(Color.BLACK);
                        txtTime.setTextColor(Color.BLACK);
                    }
                }
            } catch (Exception e) {
                // Unread styling sets bold weight. The black set first is overwritten straight
                // after by the theme choice.
                txtDesc.setTypeface(Typeface.DEFAULT_BOLD);
                txtDesc.setTextColor(Color.BLACK);

                if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                    txtDesc.setTextColor(Color.WHITE);
                    txtTime.setTextColor(Color.WHITE);
                } else {
                    txtDesc.setTextColor(Color.BLACK);
                    txtTime.setTextColor(Color.BLACK);
                }
            }
            Log.e("++++++", "+++++" + commentVO.getData().getInvitee());
            if (commentVO.getData().getInvitee() != null) {
                imgUser.setVisibility(View.VISIBLE);

                String imageurl = "";
                // Whether the invitee has a thumbnail decides which field is read, but the URL
                // comes from the notification data's own thumb or image.
                if (commentVO.getData().getInvitee().getThumb() != null)
                    imageurl = commentVO.getData().getThumb();
                else
                    imageurl = commentVO.getData().getImage();

                Glide
                        .with(activity)
                        .load(imageurl)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.socialboard))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imgUser);

                // A missing name leaves txtName with whatever text the recycled view last showed.
                try {
                    txtName.setText(commentVO.getData().getInvitee().getName());
                } catch (Exception e) {
                }

            } else {

                String imageurl = "";
                // If the user image is null, imageurl stays empty and Glide shows the error
                // placeholder.
                if (commentVO.getData().getUser().getImage() != null)
                    imageurl = commentVO.getData().getUser().getImage();

                Log.e("++++++", "+++++" + imageurl);

                imgUser.setVisibility(View.VISIBLE);
                Glide
                        .with(activity)
                        .load(imageurl)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholder)
                                .error(R.mipmap.placeholder))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imgUser);
            }

            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps less than 1000 ms after the last accepted tap are dropped.
                    // mLastClickTime lives on the adapter, not the holder, so the window is shared
                    // by every row and both row kinds. For example, a tap at 5000 ms blocks any
                    // row until 6000 ms.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    if (dialog != null)
                        dialog.dismiss();

                    // Only follow notifications navigate, to the profile of the user in the data.
                    if (commentVO.getData().getClickAction().equalsIgnoreCase("vibez.user.follow")) {

                        ((VibezActivity) activity).setFragment(ProfileFragment.newInstance(2, "" + commentVO.getData().getUser().getId()));

                    }


                    // invitePopUp runs after any navigation above and shows a dialog only when the
                    // notification carries an invitee. Any exception it throws is swallowed here,
                    // so a malformed invitation never breaks the tap.
                    try {
                        invitePopUp(commentVO, position);
                    } catch (Exception e) {

                    }


                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteNotification("" + commentVO.getId(), position);
                }
            });

        }
    }


    /**
     * Holder for rich notifications: playlist, album, video, news and announcement, each with a
     * preview image.
     */
    private class UserImageViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progress;
        RoundedImageView video;
        TextView txtName, txtDesc, txtTime, txtlikes, txtNotification, txtusrname;
        ImageView imgUser, imgUserAnnouce, imgNotification;
        RelativeLayout scndlayout;
        View delete_layoutimg;
        SwipeRevealLayout swipeLayout;
        RelativeLayout frontLayout;
        View view;


        public UserImageViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            delete_layoutimg = itemView.findViewById(R.id.delete_layoutimg);
            progress = itemView.findViewById(R.id.progress);
            frontLayout = itemView.findViewById(R.id.front_layout);

            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtNotification = (TextView) itemView.findViewById(R.id.txtNotification);
            txtusrname = (TextView) itemView.findViewById(R.id.txtusrname);
            txtlikes = (TextView) itemView.findViewById(R.id.txtlikes);
            imgUser = (ImageView) itemView.findViewById(R.id.imgUser);
            imgUserAnnouce = (ImageView) itemView.findViewById(R.id.imgUserAnnouce);
            imgNotification = (ImageView) itemView.findViewById(R.id.imgNotification);
            video = itemView.findViewById(R.id.video);
            scndlayout = (RelativeLayout) itemView.findViewById(R.id.scndlayout);
        }

        /**
         * Every visibility is set per action because holders are recycled between different
         * notification kinds.
         */
        public void bind(final NotificationsItem commentVO, final int position) {

            txtDesc.setText(commentVO.getData().getMessage());
            txtDesc.setVisibility(View.VISIBLE);

            txtTime.setText("" + commentVO.getTimestring());
            try {
                if (!commentVO.getReadAt().contains("null")) {
                    txtDesc.setTypeface(Typeface.DEFAULT);
                    if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                        txtDesc.setTextColor(Color.WHITE);
                        txtTime.setTextColor(Color.WHITE);
                    } else {
                        txtDesc.setTextColor(Color.BLACK);
                        txtTime.setTextColor(Color.BLACK);
                    }
                }
            } catch (Exception e) {
                txtDesc.setTypeface(Typeface.DEFAULT_BOLD);
                txtDesc.setTextColor(Color.BLACK);

                if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                    txtDesc.setTextColor(Color.WHITE);
                    txtTime.setTextColor(Color.WHITE);
                } else {
                    txtDesc.setTextColor(Color.BLACK);
                    txtTime.setTextColor(Color.BLACK);
                }
            }
            // An invitee's image goes into imgUser before the click-action branches. Those
            // branches may then hide imgUser or change its visibility.
            if (commentVO.getData().getInvitee() != null) {

                Glide
                        .with(activity)
                        .load(commentVO.getData().getInvitee().getImage())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.socialboard))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imgUser);

                try {
                    txtName.setText(commentVO.getData().getInvitee().getName());
                } catch (Exception e) {
                }

            }
            String imageurl = "";
            // Each click action sets the caption, the image URL, the layout visibilities and the
            // delete-area height. Actions not listed here leave imageurl empty and keep the
            // recycled row's views.
            if (commentVO.getData().getClickAction().equalsIgnoreCase("vibez.playlist.new") || commentVO.getData().getClickAction().equalsIgnoreCase("vibez.playlist.update")) {

                txtNotification.setText(commentVO.getData().getPlaylist().getDescription());
                // This user name is replaced two lines down by the fixed "By Vibez" label.
                txtusrname.setText(commentVO.getData().getPlaylist().getUserName());
                imageurl = commentVO.getData().getPlaylist().getImage();
                txtusrname.setText("By Vibez");
                scndlayout.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                imgUserAnnouce.setVisibility(View.GONE);
                imgUser.setVisibility(View.VISIBLE);
                txtName.setVisibility(View.GONE);
                setLayout(delete_layoutimg);
            } else if (commentVO.getData().getClickAction().equalsIgnoreCase("vibez.album.update") || commentVO.getData().getClickAction().equalsIgnoreCase("vibez.album.new")) {


                txtNotification.setText(commentVO.getData().getAlbum().getDescription());

                // Only the first artist is shown; if the list is empty, txtusrname keeps its
                // previous text.
                if (commentVO.getData().getAlbum().getArtists() != null && commentVO.getData().getAlbum().getArtists().size() > 0) {
                    txtusrname.setText(commentVO.getData().getAlbum().getArtists().get(0).getName());
                }
                imageurl = commentVO.getData().getAlbum().getImage();
                scndlayout.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                imgUserAnnouce.setVisibility(View.GONE);
                imgUser.setVisibility(View.VISIBLE);
                txtName.setVisibility(View.GONE);
                setLayout(delete_layoutimg);

            } else if (commentVO.getData().getClickAction().equalsIgnoreCase("vibez.video.new")) {

                txtNotification.setText(commentVO.getData().getVideo().getTitle());
                if (commentVO.getData().getVideo().getArtists() != null && commentVO.getData().getVideo().getArtists().size() > 0) {
                    txtusrname.setText(commentVO.getData().getVideo().getArtists().get(0).getName());
                }
                imageurl = commentVO.getData().getVideo().getImage();

                scndlayout.setVisibility(View.GONE);
                video.setVisibility(View.VISIBLE);

                if (commentVO.getData().getVideo().getArtists() != null && commentVO.getData().getVideo().getArtists().size() > 0) {
                    txtusrname.setText(commentVO.getData().getVideo().getArtists().get(0).getName());
                }
                // The artist names set above are always overwritten by this fixed label.
                txtusrname.setText("By Vibez");
                imgUserAnnouce.setVisibility(View.GONE);
                imgUser.setVisibility(View.VISIBLE);
                txtName.setVisibility(View.GONE);

                // Video rows load their image into the rounded video view here. That is why the
                // shared load below skips this action.
                Glide
                        .with(activity)
                        .load(imageurl)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholderbn))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(video);
                setLayout(delete_layoutimg);
            } else if (commentVO.getData().getClickAction().equalsIgnoreCase("vibez.news.new")) {

                txtNotification.setText(commentVO.getData().getDescription());

                scndlayout.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                imageurl = commentVO.getData().getNews().getImage();
                txtusrname.setText("");
                imgUserAnnouce.setVisibility(View.GONE);
                imgUser.setVisibility(View.VISIBLE);
                txtName.setVisibility(View.GONE);
                setLayout(delete_layoutimg);
            } else if (commentVO.getData().getClickAction().equalsIgnoreCase("vibez.announcement.new")) {

                imgUserAnnouce.setVisibility(View.VISIBLE);
                imgUser.setVisibility(View.GONE);
                txtDesc.setText(commentVO.getData().getMessage());
                txtName.setVisibility(View.VISIBLE);
                txtName.setText(commentVO.getData().getTitle());
                // Announcements without an image, whether null or empty, collapse the preview. The
                // delete area then takes the fixed _72sdp height instead of matching the row.
                if (commentVO.getData().getImage() != null) {
                    if (commentVO.getData().getImage().isEmpty()) {
                        scndlayout.setVisibility(View.GONE);
                        setLayoutWrap(delete_layoutimg);
                    } else {
                        scndlayout.setVisibility(View.VISIBLE);
                        // With an image, the message moves into the preview caption and txtDesc is
                        // hidden.
                        txtDesc.setVisibility(View.GONE);

                        txtNotification.setText(commentVO.getData().getMessage());


                        imageurl = commentVO.getData().getImage();

                        setLayout(delete_layoutimg);
                    }
                } else {
                    scndlayout.setVisibility(View.GONE);
                    setLayoutWrap(delete_layoutimg);
                }

            }


            // Every other action loads its image into imgNotification, even when imageurl is still
            // empty.
            if (!commentVO.getData().getClickAction().equalsIgnoreCase("vibez.video.new")) {
                Glide
                        .with(activity)
                        .load(imageurl)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.placeholderbn))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                if (progress != null)
                                    progress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imgNotification);
            }


            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    if (dialog != null)
                        dialog.dismiss();

                    // Only playlist updates open the playlist. A new playlist has no navigation
                    // branch and reaches only the invitation check.
                    if (commentVO.getData().getClickAction().equalsIgnoreCase("vibez.playlist.update")) {

                        ((VibezActivity) activity).setFragment(CuratedPlaylistfragment.newInstance(8, commentVO.getData().getPlaylist().getId(), commentVO.getData().getPlaylist().getUserName()));


                    } else if (commentVO.getData().getClickAction().equalsIgnoreCase("vibez.news.new")) {

                        // News and video detail screens need a subscription; otherwise the
                        // subscription screen opens.
                        if (Utils.checkForSubscription(activity)) {
                            ((VibezActivity) activity).setFragment(NewDetailsFragment.newInstance(6, commentVO.getData().getNews()));
                        } else {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        }
                    } else if (commentVO.getData().getClickAction().equalsIgnoreCase("vibez.album.new") || commentVO.getData().getClickAction().equalsIgnoreCase("vibez.album.update")) {


                        ((VibezActivity) activity).setFragment(SingleAlbumsFragment.newInstance(5, commentVO.getData().getAlbum().getId()));
                    } else if (commentVO.getData().getClickAction().equalsIgnoreCase("vibez.video.new")) {
                        if (Utils.checkForSubscription(activity)) {
                            ((VibezActivity) activity).setFragment(VideoDetailsFragment.newInstance(8, commentVO.getData().getVideo()));
                        } else {
                            ((VibezActivity) activity).setFragment(SubscriptionFragments.newInstance());
                        }
                    }


                    // Any exception from the invitation popup is swallowed here, as in the plain
                    // row.
                    try {
                        invitePopUp(commentVO, position);
                    } catch (Exception e) {

                    }


                }
            });
            delete_layoutimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteNotification("" + commentVO.getId(), position);
                }
            });


        }
    }


    @Override
    public int getItemViewType(int position) {


        // Maps the item's own view type onto the holder kinds built in onCreateViewHolder. Only 0
        // and 1 have layouts; any other value returns -1, which onCreateViewHolder answers with no
        // holder.
        switch (arrayListViewPager.get(position).getViewtype()) {

            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;

        }
    }

    /**
     * Full-height delete area, used by rows that show a preview image.
     */
    private void setLayout(View view) {
        // The delete area is matched to the row height so the swipe-revealed button fills the
        // whole row.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Fixed-height delete area, used by announcement rows without an image.
     */
    private void setLayoutWrap(View view) {
        // The dimension comes back in pixels and is cut down to an int for the fixed height of
        // short rows.
        float px = activity.getResources().getDimension(R.dimen._72sdp);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) px);
        view.setLayoutParams(layoutParams);
    }
}
