/*
 * Serves user portrait images as read-only file descriptors. An item URI selects a kss_user row by
 * its _id. For the directory URI, a URI with a url parameter first looks for a cached file in the
 * private portrait directory. Otherwise the portrait blob in kss_user is selected by whichever of
 * the url, account and uid parameters are present. Other match codes go to the parent class.
 */
package cn.sybedor.android.provider;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import cn.sybedor.android.utils.SQLUtility;

import java.io.File;
import java.io.FileNotFoundException;

public class KscUserProvider extends SimpleSubProvider<KssProvider> {

	public static final String DIR_PORTRAIT = "portrait";
	public static final String PARAM_URL = "url";

	public KscUserProvider(KssProvider parent, String matchPathItem) {
		super(parent, matchPathItem, KssUser.class, true);
	}

	@Override
	public AssetFileDescriptor openAssetFile(int match,
			Uri uri, String mode) throws FileNotFoundException {
		// Only the exact mode "r" is accepted; modes such as "rw" or "w" throw.
		if(!"r".equals(mode)){
			throw new FileNotFoundException("Mode "+ mode
					+" not supported. for URI:"+uri);
		}

		String sSelection = null;
		String[] args = null;
		AssetFileDescriptor result = null;
		if (match == MATCH_ITEM) {
			long id = ContentUris.parseId(uri);
			// parseId returns a long, so the id written into the SQL is always numeric.
			sSelection = _ID + "=" + id;
		} else {
			if (match != MATCH_DIR) {
				return super.openAssetFile(match, uri, mode);
			}

			String url = uri.getQueryParameter(PARAM_URL);
			if (!TextUtils.isEmpty(url)) {
				// The cache file is named by the hash of the whole URI, query included, so the
				// same url with different other parameters maps to a different file.
				int hash = uri.hashCode();
				File portrait = new File(mContext.getDir(DIR_PORTRAIT, Context.MODE_PRIVATE),
						String.valueOf(hash));
				// A cache hit sets result, which skips the database read below; the url clause is
				// still built but not used.
				if (portrait.exists() && portrait.isFile()) {
					result = new AssetFileDescriptor(ParcelFileDescriptor.open(
							portrait, ParcelFileDescriptor.MODE_READ_ONLY),
							0, AssetFileDescriptor.UNKNOWN_LENGTH);
				}
				
				sSelection = SQLUtility.joinClauses(sSelection,
						SQLUtility.placeholderEquals("loaded_portrait_url"));
				args = SQLUtility.concatArrays(new String[][]{ args, { url } });
			}

			String account = uri.getQueryParameter("account");
			if (!TextUtils.isEmpty(account)) {
				sSelection = SQLUtility.joinClauses(sSelection,
						SQLUtility.placeholderEquals("account"));
				args = SQLUtility.concatArrays(new String[][]{ args, { account } });
			}

			String uid = uri.getQueryParameter("uid");
			if (!TextUtils.isEmpty(uid)) {
				sSelection = SQLUtility.joinClauses(sSelection,
						SQLUtility.placeholderEquals("user_id"));
				args = SQLUtility.concatArrays(new String[][]{ args, { uid } });
			}
			// Throws when none of url, account or uid was given.
			if (TextUtils.isEmpty(sSelection)) {
				throw new FileNotFoundException("Miss account info in URI:"
						+ uri);
			}
		}

		if (result == null) {
			// sSelection contains only ? placeholders or the numeric id; parameter values reach
			// the query only through args.
			String sql = "SELECT portrait FROM kss_user WHERE " + sSelection;
			
			result = SQLUtility.openBlobFileDescriptor(
					getRealHelper(mParent.getHelper(match), match, uri).getReadableDatabase(),
					sql, args);
		}
		return result;
	}

}
