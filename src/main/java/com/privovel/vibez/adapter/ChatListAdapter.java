/*
 * Adapter that fills a RecyclerView with one row per chat conversation from a shared ChatListItem
 * list, showing the partner's name and picture, the last message and a relative time, styled by
 * who sent it, whether it was read and whether the current user hid it. Tapping a row or its
 * picture marks it read in memory, rebinds the list through setdata and opens a ChatFragment in
 * the hosting VibezActivity. A swipe reveals a delete button that points the shared
 * collectionReference at that pair's Chats messages collection, then either hides every message
 * for the current user or deletes them all. Both actions run through a one-shot Firestore snapshot
 * listener gated by a boolean flag, then patch the tapped row in memory and call setdata so the
 * list re-renders. The current user's id is read from SharedPreferenceUtil under "id" and parsed
 * as a number wherever it is compared.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.ChatFragment;
import com.privovel.vibez.model.ChatListItem;
import com.privovel.vibez.myiterface.LoadMoreListener;
import com.privovel.vibez.myiterface.Updateview;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes checked in onCreateViewHolder: 0 inflates a chat row, 1 inflates the
     * load-more spinner.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private LoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Used for inflation, Glide and toasts; the click handlers also cast it to VibezActivity, so
     * the adapter must be created with that activity or a tap throws ClassCastException.
     */
    private Context activity;
    /**
     * Backing rows; setdata swaps in a new list, and the click handlers and Firestore callbacks
     * index into it by adapter position.
     */
    private List<ChatListItem> arrayListViewPager;
    /**
     * Remembers each SwipeRevealLayout's open or closed state under a string key, so a recycled
     * view shows the state of the row it now holds.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    Updateview mCallback;
    /**
     * Shared by every row, so the one-second guard also blocks a quick tap on a different row.
     */
    private long mLastClickTime = 0;

    public ChatListAdapter(List<ChatListItem> arrayListViewPager, Context activity) {
        this.arrayListViewPager = arrayListViewPager;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other viewType returns null, so only the two codes above are valid.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_messageitem, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_load_more, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chat rows bind fully; the loading row only needs its spinner set to indeterminate.
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final ChatListItem commentVO = arrayListViewPager.get(position);
            // The key is the row's id, e.g. id 7 gives "7", so swipe state follows the
            // conversation, not the view.
            binderHelper.bind(userViewHolder.swipeLayout, "" + commentVO.getId());
            userViewHolder.bind(commentVO, position);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * One-shot switches: a delete tap sets one to true, and the matching snapshot listener does
     * its writes only while it is true and then clears it.
     */
    private boolean update_Hideby_OnFirebase = false;
    private boolean delete_allMessages_OnFirebase = false;
    /**
     * Writes hideBy_id on a single message document in a one-write batch, then mirrors the value
     * on the row at position and rebinds.
     */
    private void updateFirebaseChat(CollectionReference collectionReferences, int hideById, String docID,int position) {
        WriteBatch batch = collectionReferences.getFirestore().batch();
        batch.update(collectionReferences.document(docID), "hideBy_id", hideById);
        // The commit is not awaited; the local copy is changed right away, so the row shows the
        // new state even if the server write later fails.
        batch.commit();
        arrayListViewPager.get(position).getChatUser().setHideBy_id(hideById);
        setdata(arrayListViewPager, collectionReferences);
    }
    /**
     * Set by setdata and overwritten by the delete button with the tapped row's messages
     * collection; the two snapshot listeners read whatever it holds when they run.
     */
    private CollectionReference collectionReference;
    /**
     * Kept so a new delete tap can remove a listener still waiting from an earlier tap before
     * adding another.
     */
    private ListenerRegistration updateRegistration;
    private ListenerRegistration deleteRegistration;
    BottomSheetDialog dialog;
    /**
     * positionhide is the row whose hideBy_id is patched locally after the writes are sent.
     */
    private void updateAllMessage(int positionhide) {
        // Each call replaces any earlier snapshot listener, which is removed once handled. The
        // update_Hideby_OnFirebase flag makes sure only the first event after a delete tap writes
        // anything.
        if (updateRegistration != null) {
            updateRegistration.remove();
        }
        updateRegistration = collectionReference.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot querySnapshot, FirebaseFirestoreException e) {
                if (e != null || querySnapshot == null) {
                    return;
                }
                if (update_Hideby_OnFirebase) {
                    for (int i = 0; i < querySnapshot.getDocuments().size(); i++) {
                        // Each document gets its own one-write batch, so every commit succeeds or
                        // fails on its own rather than all together.
                        WriteBatch batch = collectionReference.getFirestore().batch();
                        batch.update(querySnapshot.getDocuments().get(i).getReference(), "hideBy_id", Integer.parseInt(SharedPreferenceUtil.getString("id", "")));
                        batch.commit();
                    }

                    // The tapped row is updated to match so it re-renders as hidden without
                    // waiting for a new server read.
                    arrayListViewPager.get(positionhide).getChatUser().setHideBy_id(Integer.parseInt(SharedPreferenceUtil.getString("id", "")));
                    setdata(arrayListViewPager, collectionReference);
                    update_Hideby_OnFirebase = false;
                    if (updateRegistration != null) {
                        updateRegistration.remove();
                        updateRegistration = null;
                    }
                }
            }
        });
    }


    int newsposition;
    /**
     * Same one-shot listener pattern as updateAllMessage, but deletes every document in
     * collectionReference instead of marking it hidden.
     */
    private void deleteAllMessages(int positiondelete) {
        if (deleteRegistration != null) {
            deleteRegistration.remove();
        }
        deleteRegistration = collectionReference.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot querySnapshot, FirebaseFirestoreException e) {
                if (e != null || querySnapshot == null) {
                    return;
                }
                if (delete_allMessages_OnFirebase) {
                    for (int i = 0; i < querySnapshot.getDocuments().size(); i++) {
                        Log.e("LOG", "QuerySnapShot Refrence=> " + querySnapshot.getDocuments().get(i).getReference());
                        WriteBatch batch = collectionReference.getFirestore().batch();
                        // One batch per document, committed without waiting, as in
                        // updateAllMessage.
                        batch.delete(querySnapshot.getDocuments().get(i).getReference());
                        batch.commit();
                    }
                    // Blanking the stored message makes the row's preview text empty on the rebind
                    // that follows.
                    arrayListViewPager.get(positiondelete).getChatUser().setMessage("");
                    setdata(arrayListViewPager, collectionReference);
                    delete_allMessages_OnFirebase = false;
                    if (deleteRegistration != null) {
                        deleteRegistration.remove();
                        deleteRegistration = null;
                    }
                }


            }
        });
    }

    /**
     * Deletes one document by id, then empties the whole in-memory list, so after setdata
     * getItemCount returns 0.
     */
    private void deleteFirebaseChat(CollectionReference collectionReferences, String docID) {
        WriteBatch batch = collectionReferences.getFirestore().batch();
        batch.delete(collectionReferences.document(docID));
        batch.commit();
        arrayListViewPager.clear();
        setdata(arrayListViewPager, collectionReferences);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return arrayListViewPager == null ? 0 : arrayListViewPager.size();
    }

    /**
     * Replaces both the rows and the collection used by the delete button, then
     * notifyDataSetChanged rebinds every visible row, which also reattaches click handlers with
     * fresh positions.
     */
    public void setdata(List<ChatListItem> list, CollectionReference collectionReference) {
        this.arrayListViewPager = list;
        this.collectionReference = collectionReference;
        notifyDataSetChanged();
    }

    /**
     * Holds one chat row's views, looked up once so bind only sets their content and listeners.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        SwipeRevealLayout swipeLayout;
        TextView txtName, txtDesc, txtTime, txtlikes;
        ImageView imgUser, imgLike;
        ProgressBar progress;
        View view;
        private View deleteLayout;
        RelativeLayout frontLayout;

        public UserViewHolder(View view) {
            super(view);
            this.view = view;
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            progress = itemView.findViewById(R.id.progress);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            frontLayout = itemView.findViewById(R.id.front_layout);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtlikes = (TextView) itemView.findViewById(R.id.txtlikes);
            imgUser = (ImageView) itemView.findViewById(R.id.imgUser);
            imgLike = (ImageView) itemView.findViewById(R.id.imgLike);

        }

        /**
         * Each section sits in its own try with an empty catch, so a failure in one (for instance
         * an empty stored "id", where parseInt throws) skips only that section and leaves what the
         * recycled view last showed.
         */
        public void bind(final ChatListItem commentVO, final int position) {
            try {
                txtName.setText(commentVO.getChatUser().getName());
            } catch (Exception e) {
            }

            try {
                if (commentVO.getChatUser().getTimestamp() != null) {
                    long millisecond = commentVO.getChatUser().getTimestamp().toDate().getTime();
                    // MINUTE_IN_MILLIS is the smallest unit, so a timestamp 5 minutes old reads "5
                    // minutes ago" and one 30 seconds old rounds down to zero minutes.
                    CharSequence dateString = DateUtils.getRelativeTimeSpanString(millisecond, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
                    Log.e("ago...", dateString + "");
                    // The zero-minute text is caught in both spellings, with and without a leading
                    // space, and shown as "a moment ago".
                    if (dateString.toString().equalsIgnoreCase("0 minutes ago") || dateString.toString().equalsIgnoreCase("" + " 0 minutes ago")) {
                        txtTime.setText("a moment ago");
                    } else {
                        txtTime.setText(dateString + "");
                    }
                }
            } catch (Exception e) {
            }

            try {
                Log.e("responsetest", "receiver_id" + commentVO.getChatUser().getSendertId());
                Log.e("responsetest", "current_userid" + Integer.parseInt(SharedPreferenceUtil.getString("id", "")));
                // Unread messages from the other user are shown in bold
                if (commentVO.getChatUser().getSendertId() != (Integer.parseInt(SharedPreferenceUtil.getString("id", "")))) {
                    if (!commentVO.getChatUser().isRead()) {
                        txtDesc.setText(commentVO.getChatUser().getMessage());
                        txtDesc.setTypeface(Typeface.DEFAULT_BOLD);
                        txtTime.setTypeface(Typeface.DEFAULT_BOLD);
                        // hideBy_id equal to the current user's id means this user cleared the
                        // chat, so the preview and time are made invisible but still keep their
                        // space.
                        if (commentVO.getChatUser().getHideBy_id() == Long.parseLong(SharedPreferenceUtil.getString("id", ""))) {
                            txtDesc.setVisibility(View.INVISIBLE);
                            txtTime.setVisibility(View.INVISIBLE);

                        } else {
                            txtDesc.setVisibility(View.VISIBLE);
                            txtTime.setVisibility(View.VISIBLE);

                        }
                        // A stored theme of "1" gets white text; any other value, including an
                        // unset one, gets black.
                        if (SharedPreferenceUtil.getString("theme", "").equalsIgnoreCase("1")) {
                            txtDesc.setTextColor(Color.WHITE);
                            txtTime.setTextColor(Color.WHITE);
                        } else {
                            txtDesc.setTextColor(Color.BLACK);
                            txtTime.setTextColor(Color.BLACK);
                        }
                    } else {
                        // Read messages from the other user, and in the next branch the user's own
                        // messages, reset typeface and colour to default and gray because a
                        // recycled view may still carry bold styling.
                        txtDesc.setTypeface(Typeface.DEFAULT);
                        txtDesc.setTextColor(Color.GRAY);
                        txtDesc.setText(commentVO.getChatUser().getMessage());
                        if (commentVO.getChatUser().getHideBy_id() == Long.parseLong(SharedPreferenceUtil.getString("id", ""))) {
                            txtDesc.setVisibility(View.INVISIBLE);
                            txtTime.setVisibility(View.INVISIBLE);

                        } else {
                            txtDesc.setVisibility(View.VISIBLE);
                            txtTime.setVisibility(View.VISIBLE);

                        }
                        txtTime.setTypeface(Typeface.DEFAULT);
                        txtTime.setTextColor(Color.GRAY);
                    }
                } else {
                    txtDesc.setTypeface(Typeface.DEFAULT);
                    txtDesc.setTextColor(Color.GRAY);
                    txtDesc.setText(commentVO.getChatUser().getMessage());
                    if (commentVO.getChatUser().getHideBy_id() == Long.parseLong(SharedPreferenceUtil.getString("id", ""))) {
                        txtDesc.setVisibility(View.INVISIBLE);
                        txtTime.setVisibility(View.INVISIBLE);

                    } else {
                        txtDesc.setVisibility(View.VISIBLE);
                        txtTime.setVisibility(View.VISIBLE);

                    }
                    txtTime.setTypeface(Typeface.DEFAULT);
                    txtTime.setTextColor(Color.GRAY);
                }
            } catch (Exception e) {
            }

            // The like icon is hidden on every row.
            imgLike.setVisibility(View.GONE);


            // The thumbnail is preferred; the full image is used only when the thumb is null.
            String url = null;
            if (commentVO.getChatUser().getThumb() != null) {
                url = commentVO.getChatUser().getThumb();
            } else {
                url = commentVO.getChatUser().getImage();
            }

            // Glide caches both the source and the resized image on disk and shows the placeholder
            // until the load ends.
            Glide.with(activity)
                    .load(url)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholderbn))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (progress != null) {
                                progress.setVisibility(View.GONE);
                            }
                            // Returning false in both callbacks lets Glide go on to set the image
                            // or error drawable itself; the listener only hides the spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (progress != null) {
                                progress.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(imgUser);

            frontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    // Example: a tap at 5000 ms is handled and stored, so a second tap at 5600 ms
                    // gives 600, below 1000, and is ignored.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The row is marked read in memory only, so the rebind drops its bold styling
                    // before the chat opens.
                    arrayListViewPager.get(position).getChatUser().setRead(true);
                    setdata(arrayListViewPager, collectionReference);
                    arrayListViewPager.get(position).getChatUser().getDocID();
                    ((VibezActivity) activity).setFragment(ChatFragment.newInstance(commentVO.getChatUser(),1));
                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                            // Nothing happens until setdata has supplied a non-null collection,
                            // since the new path is built from its Firestore instance.
                            if (collectionReference != null) {
                                if (swipeLayout != null) {
                                    swipeLayout.close(true);
                                }
                                // The clear acts on this row's chat, Chats/{smaller id}_{larger id}/messages
                                // as Inbox and ChatFragment name it, not on the last chat handed in.
                                int myId = Integer.parseInt(SharedPreferenceUtil.getString("id", ""));
                                // The pair key puts the smaller id first, e.g. current user 12 and
                                // this row's user 7 give document "7_12" either way round.
                                int otherId = arrayListViewPager.get(position).getChatUser().getId();
                                collectionReference = collectionReference.getFirestore().collection("Chats")
                                        .document(myId < otherId ? myId + "_" + otherId : otherId + "_" + myId).collection("messages");

                                // Hidden by the other user: delete all messages; not hidden yet: hide for the current user
                                if (arrayListViewPager.get(position).getChatUser().getHideBy_id() > 0) {
                                    Log.e("LOG", "1");
                                    // If the current user is the one who hid the chat, a second
                                    // clear only shows a toast and writes nothing.
                                    if (arrayListViewPager.get(position).getChatUser().getHideBy_id() == Integer.parseInt(SharedPreferenceUtil.getString("id", ""))) {
                                        Toast.makeText(activity, "You have already clear chat.", Toast.LENGTH_LONG).show();
                                    } else {
                                        Log.e("LOG", "2");
                                        // The flag is set before the listener is added, so the
                                        // first snapshot event for the collection carries out the
                                        // delete.
                                        delete_allMessages_OnFirebase = true;
                                        deleteAllMessages(position);
                                    }
                                } else {
                                    Log.e("LOG", "3");
                                    update_Hideby_OnFirebase = true;
                                    updateAllMessage(position);
                                }
                            }

                }
            });


            // Same as tapping the row, without the one-second guard.
            imgUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    arrayListViewPager.get(position).getChatUser().setRead(true);
                    setdata(arrayListViewPager, collectionReference);
                    ((VibezActivity) activity).setFragment(ChatFragment.newInstance(commentVO.getChatUser(),1));
                }
            });
        }

    }

    /**
     * Holds the spinner shown for the load-more row type.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
