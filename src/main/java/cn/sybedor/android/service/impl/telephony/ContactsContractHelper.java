/*
 * Extends ContactsContractCompat with helpers that build parts of contacts-provider queries: a Uri
 * that carries a directory id, and a selection that leaves out raw contacts of given account
 * types.
 */
package cn.sybedor.android.service.impl.telephony;

import android.net.Uri;

import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$Directory;
import cn.sybedor.android.sdk.model.kcloud.ContactsContractCompat$RawContacts;
import cn.sybedor.android.service.impl.telephony.model.AccountType;
import cn.sybedor.android.utils.SQLUtility;

import java.util.List;

public class ContactsContractHelper extends ContactsContractCompat {
	
	public static Uri buildDirectoryUri(Uri baseUri, boolean disableDefaultDirectory){
		// When the inherited directoryParamKey is null, or there is no base Uri, the base Uri is
		// returned unchanged.
		if (directoryParamKey == null || baseUri == null){
			return baseUri;
		}
		// Choosing disableDefaultDirectory selects the local invisible directory id; otherwise the
		// default directory id is appended.
		long directoryId = disableDefaultDirectory ? ContactsContractCompat$Directory.localInvisibleDirectory : ContactsContractCompat$Directory.defaultDirectory;
		Uri.Builder builder = baseUri.buildUpon();
		builder.appendQueryParameter(directoryParamKey, String.valueOf(directoryId));
		return builder.build();
	}

	public static String buildExcludeAccountTypesSelection(List<AccountType> excludedTypes){
		// A null or empty list yields a null selection, so no account filter is applied.
		if (excludedTypes == null || excludedTypes.isEmpty()){
			return null;
		}
		
		int count = excludedTypes.size();
		String[] excludedAccountTypeAndDataSet = new String[count];
		for (int i = 0; i < count; ++i){
			AccountType accountType = excludedTypes.get(i);
			excludedAccountTypeAndDataSet[i] = buildAccountTypeKey(accountType.accountType, accountType.dataSet);
		}
		
		String columnToQuery;
		// When the combined type-and-data-set column is unavailable, the keys are compared against
		// account_type instead.
		if (ContactsContractCompat$RawContacts.accountTypeAndDataSet == null){
			columnToQuery = "account_type";
		} else {
			columnToQuery = ContactsContractCompat$RawContacts.accountTypeAndDataSet;
		}
		// Joins an "account_type IS NULL" clause and a "NOT IN" clause over the SQL-quoted keys,
		// using SQLUtility.joinEquals.
		String inClause = SQLUtility.joinEquals(SQLUtility.format(
						"%s IS NULL", new String[]{"account_type"}), 
						SQLUtility.format("%s NOT IN ( %s )", new String[]{columnToQuery, 
									SQLUtility.sqlValues((Object[]) excludedAccountTypeAndDataSet)}));
		return inClause;
		
	}
	
	/**
	 * For example ("a.type", null) gives "a.type" and ("a.type", "set") gives "a.type/set".
	 * String.valueOf turns a null accountType into "null" whenever dataSet is set.
	 */
	public static String buildAccountTypeKey(String accountType, String dataSet){
		if (dataSet == null){
			return accountType;
		} else {
			return new StringBuilder(String.valueOf(accountType)).append('/').append(dataSet).toString();
		}
	}

}
