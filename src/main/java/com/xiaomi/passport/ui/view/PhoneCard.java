/*
 * Renders a phone account as a card with an avatar, a title and a subtitle, in one of two layouts
 * chosen once from the card_mode attribute at construction time. update fills the views from a
 * PhoneAccount and keeps it so that clicks can report it to an OnActionListener. Only the small
 * layout reacts to clicks; the big layout ignores them.
 */
package com.xiaomi.passport.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.account.passportsdk.account_sso.R;
import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.settings.utils.NetworkCircleImageSaver;

import java.io.File;

/**
 * This class helps you show phone account card to user
 *
 * @see PhoneAccount
 * @see com.xiaomi.account.passportsdk.account_sso.R.styleable#Passport_PhoneAccountCard
 */
public class PhoneCard extends FrameLayout implements View.OnClickListener {
    /**
     * Fixed at construction; selects both the inflated layout and how update and onClick behave.
     */
    private boolean mIsBigMode;

    private TextView mTitleText;
    private TextView mSubTitleText;
    private ImageView mAvatarImage;

    private PhoneAccount mPhoneAccount;

    private OnActionListener mOnActionListener;


    public PhoneCard(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public PhoneCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PhoneCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Nullable
    private static Bitmap getUserAvatarFileBitmap(@NonNull Context context, @Nullable String avatarAddress) {
        File avatarFile = NetworkCircleImageSaver.getDefaultNetworkImageCacheFile(context, avatarAddress);
        if (avatarFile != null && avatarFile.isFile() && avatarFile.exists()) {
            return BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
        } else {
            return null;
        }
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attr,
                R.styleable.Passport_PhoneAccountCard,
                0,
                0
        );

        // card_mode 0, or an absent attribute which defaults to 0, gives the big layout; any other
        // value, such as 1, gives the small one.
        mIsBigMode = typedArray.getInt(R.styleable.Passport_PhoneAccountCard_card_mode, 0) == 0;
        // The attribute is read before the TypedArray is recycled, since a recycled array must not
        // be accessed again.
        typedArray.recycle();

        if (mIsBigMode) {
            // Inflating with this card as root attaches the layout as its child, which is what
            // lets the findViewById calls below locate the title, subtitle and avatar views.
            LayoutInflater.from(context).inflate(R.layout.passport_layout_phone_card_big, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.passport_layout_phone_card_small, this);
        }

        mTitleText = findViewById(R.id.card_title);
        mSubTitleText = findViewById(R.id.card_sub_title);
        mAvatarImage = findViewById(R.id.card_title_avatar);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In big mode clicks are consumed without notifying anyone.
        if (mIsBigMode) {
            return;
        }
        if (null == mOnActionListener) {
            return;
        }
        // Passes the account from the latest update call, which is null if update has not been
        // called yet.
        mOnActionListener.onCardClick(v, mPhoneAccount);
    }

    public void setOnActionListener(@Nullable OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }


    /**
     * Update ui with new data.
     * Need to notify this view update, when you change phone account data.
     *
     * @param account phone account data if you want to display.
     * @see PhoneAccount
     */
    public void update(@NonNull PhoneAccount account) {
        mPhoneAccount = account;
        // Avatar choice: the cached user picture when the account allows it, the default avatar
        // when the picture is allowed but not cached, and the auth logo otherwise.
        if (mPhoneAccount.canShowUserAvatar()) {
            final Bitmap bitmap = getUserAvatarFileBitmap(getContext(), mPhoneAccount.registerUserInfo.avatarAddress);
            if (null == bitmap) {
                mAvatarImage.setImageResource(R.drawable.passport_ic_user_avatar_default);
            } else {
                mAvatarImage.setImageBitmap(bitmap);
            }
        } else {
            mAvatarImage.setImageResource(R.drawable.passport_auth_logo);
        }

        // Big mode shows the phone as the title. Small mode shows the user name, or maskedUserId
        // when the name is empty, or a fixed string when names may not be shown, with the phone as
        // subtitle.
        if (mIsBigMode) {
            mTitleText.setText(mPhoneAccount.registerUserInfo.phone);
        } else {
            if (mPhoneAccount.canShowUserName()) {
                String userName = mPhoneAccount.registerUserInfo.userName;
                if (TextUtils.isEmpty(userName)) {
                    userName = mPhoneAccount.registerUserInfo.maskedUserId;
                }
                mTitleText.setText(userName);
            } else {
                mTitleText.setText(R.string.user_name_phone_number);
            }
            mSubTitleText.setText(mPhoneAccount.registerUserInfo.phone);
        }
    }

    public interface OnActionListener {
        void onCardClick(@NonNull View view, @NonNull PhoneAccount account);
    }
}
