/*
 * Supplies the rows of the administrator list from the AdministratorInfo snapshot held by
 * routerManager, with pending invitations first and current members after them. The snapshot is
 * read in the constructor and again in reloadData, which also notifies observers so the activity
 * can switch between the list and the empty view. getView fills a recycled row holder with the
 * name, avatar, date and role, and wires the row's operate area to the activity's confirmRevoke.
 * The activity calls reloadData after refreshes, revokes and sent invitations, so the list follows
 * the manager's current data.
 */
package com.xiaomi.router.invitation;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.AdminInvitation;
import com.xiaomi.router.api.RouterApi.AdminMember;
import com.xiaomi.router.api.RouterApi.AdministratorInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;

import java.text.SimpleDateFormat;
import java.util.Date;

class InvitationSettingActivity$InvitationListAdapter extends BaseAdapter {

    private Context context;
    private ImageWorker imageWorker;
    /**
     * May be null until the manager has data; every reader checks for that, and null counts as an
     * empty list.
     */
    private RouterApi.AdministratorInfo adminInfo;

    final InvitationSettingActivity activity;

    public InvitationSettingActivity$InvitationListAdapter(InvitationSettingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        imageWorker = new ImageWorker(this.context);
        // Avatars load through a cache obtained by the name "common_image_cache".
        imageWorker.setImageCache(ImageCacheManager.getImageCache(this.context, "common_image_cache"));
        adminInfo = XMRouterApplication.routerManager.getAdministratorInfo();
    }

    public RouterApi.AdministratorInfo getAdministratorInfo() {
        return adminInfo;
    }

    public void reloadData() {
        adminInfo = XMRouterApplication.routerManager.getAdministratorInfo();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 2 invitations and 3 members give 5 rows; a null snapshot gives 0.
        return adminInfo == null ? 0 : adminInfo.invitations.size() + adminInfo.members.size();
    }

    // invitations are listed first, then members
    @Override
    public Object getItem(int position) {
        Object item = null;
        if (adminInfo != null) {
            if (position < adminInfo.invitations.size()) {
                item = adminInfo.invitations.get(position);
            } else if (position - adminInfo.invitations.size() < adminInfo.members.size()) {
                item = adminInfo.members.get(position - adminInfo.invitations.size());
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id can change after reloadData reorders or removes
        // entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String username = null;
        String avatar = null;
        InvitationSettingActivity$ViewHolder viewHolder;
        // Child views are looked up once per inflated row and kept in the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.invitation_setting_item, parent, false);
            viewHolder = new InvitationSettingActivity$ViewHolder(activity);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.admin_avatar);
            viewHolder.title = (TextView) convertView.findViewById(R.id.admin_title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.admin_date);
            viewHolder.role = (TextView) convertView.findViewById(R.id.admin_role);
            viewHolder.clickArea = convertView.findViewById(R.id.admin_operate_area);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InvitationSettingActivity$ViewHolder) convertView.getTag();
        }
        // If the item is neither type, these defaults stay and the row shows a null title, an
        // epoch date and no role.
        long time = 0;
        String role = null;
        Object adminObject = getItem(position);
        if(adminObject instanceof RouterApi.AdminInvitation) {
            avatar = ((RouterApi.AdminInvitation) adminObject).avatarUrl;
            // For an invitation, userId -1 selects contactName; otherwise the nickname is shown,
            // or the userId as text when the nickname is empty.
            username = ((RouterApi.AdminInvitation) adminObject).userId != -1 ?
                    (!TextUtils.isEmpty(((RouterApi.AdminInvitation) adminObject).nickName) ? ((RouterApi.AdminInvitation) adminObject).nickName :
                            String.valueOf(((RouterApi.AdminInvitation) adminObject).userId)) :
                    ((RouterApi.AdminInvitation) adminObject).contactName;
            time = ((RouterApi.AdminInvitation) adminObject).createTime;
            role = activity.getString(R.string.invitation);
        } else if(adminObject instanceof RouterApi.AdminMember) {
            avatar = ((RouterApi.AdminMember) adminObject).avatarUrl;
            username = ((RouterApi.AdminMember) adminObject).nickname;
            // A member with an empty nickname is shown by its numeric userId.
            username = TextUtils.isEmpty(username) ? String.valueOf(((RouterApi.AdminMember) adminObject).userId) : username;
            time = ((RouterApi.AdminMember) adminObject).joinTime;
            role = activity.getString(R.string.administrator);
        }
        if (!TextUtils.isEmpty(avatar)) {
            HttpImage dimageExecute = new HttpImage(avatar);
            // The logo bitmap from resources is attached to the image request before loading.
            dimageExecute.bitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.miuilogo)).getBitmap();
            imageWorker.setFadeIn(false);
            imageWorker.loadImage(dimageExecute, viewHolder.avatar);
        } else {
            // With no avatar URL, any pending load on this recycled ImageView is cancelled before
            // the logo is set, so the row does not keep an earlier row's avatar.
            imageWorker.cancelPendingLoad(viewHolder.avatar);
            viewHolder.avatar.setImageResource(R.drawable.miuilogo);
        }
        viewHolder.title.setText(username);
        // The timestamp is passed to Date as milliseconds and formatted as yyyy-MM-dd in the
        // device's default time zone.
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        viewHolder.date.setText(dateFormat.format(date));
        viewHolder.role.setText(role);
        // A new listener is set on each bind. It reads the item again at click time: an invitation
        // passes its invitation id with member false, a member passes its userId with member true,
        // and an id of -1 skips the dialog.
        viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long id = -1;
                boolean member = false;
                Object item = getItem(position);
                if (item instanceof RouterApi.AdminInvitation) {
                    id = ((RouterApi.AdminInvitation) item).id;
                    member = false;
                } else if (item instanceof RouterApi.AdminMember) {
                    id = ((RouterApi.AdminMember) item).userId;
                    member = true;
                }
                if (id != -1) {
                    activity.confirmRevoke(id, member);
                }
            }
        });
        return convertView;
    }
}
