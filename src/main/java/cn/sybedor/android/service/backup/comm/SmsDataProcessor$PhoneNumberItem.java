/*
 * Pairs one phone number with the id of the contact that owns it.
 */
package cn.sybedor.android.service.backup.comm;

public class SmsDataProcessor$PhoneNumberItem{
	public String phone;
	public int contactId;
}
