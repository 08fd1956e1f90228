/*
 * Defines eleven message types that hold optional fields and convert them to and from the protocol
 * buffer wire format through CodedInput and CodedOutput. Every field has a presence flag next to
 * its value, and its setter sets both. writeTo emits only present fields, in ascending
 * field-number order, and getSerializedSize sums exactly the same fields, so the two must be
 * changed together. Each mergeFrom reads tags in a loop and sends each known tag to the matching
 * setter; a tag is the field number shifted left three bits, ored with the wire type. StatusFlags
 * also appears as a nested sub-message inside TaggedItem, CommandMessage and WrappedPayload.
 */
package com.xiaomi.push;

import java.io.IOException;

/**
 * Holds no state of its own; it only groups the message classes as static nested types, so code
 * outside names them as PushProtos.EventRecord and so on.
 */
public final class PushProtos {
  /**
   * Message with six optional fields: two strings (1, 2), two 64-bit integers (3, 4), a bool (5)
   * and a 32-bit integer (6). Each value sits in a private field next to a has-flag, and only the
   * setter turns the flag on, so the flag is how writeTo tells "set to the default" apart from
   * "never set".
   */
  public static final class EventRecord extends ProtoMessage {
    /**
     * Becomes true on the first setName call and nothing here clears it, so a name explicitly set
     * to "" is still written as field 1.
     */
    private boolean hasName;
    /**
     * The empty-string default is what getName returns before any set or parse; it is not written
     * while hasName is false.
     */
    private String name_ = "";
    public boolean hasName() { return hasName; }
    public String getName() { return name_; }
    public EventRecord setName(String value) {
      hasName = true;
      name_ = value;
      return this;
    }

    private boolean hasLabel;
    private String label_ = "";
    public boolean hasLabel() { return hasLabel; }
    public String getLabel() { return label_; }
    public EventRecord setLabel(String value) {
      hasLabel = true;
      label_ = value;
      return this;
    }

    /**
     * Both time fields are plain Java longs encoded as signed int64, so negative values round-trip
     * as negative.
     */
    private boolean hasStartTime;
    private long startTime_ = 0L;
    public boolean hasStartTime() { return hasStartTime; }
    public long getStartTime() { return startTime_; }
    public EventRecord setStartTime(long value) {
      hasStartTime = true;
      startTime_ = value;
      return this;
    }

    private boolean hasEndTime;
    private long endTime_ = 0L;
    public boolean hasEndTime() { return hasEndTime; }
    public long getEndTime() { return endTime_; }
    public EventRecord setEndTime(long value) {
      hasEndTime = true;
      endTime_ = value;
      return this;
    }

    private boolean hasEnabled;
    private boolean enabled_ = false;
    public boolean hasEnabled() { return hasEnabled; }
    public boolean getEnabled() { return enabled_; }
    public EventRecord setEnabled(boolean value) {
      hasEnabled = true;
      enabled_ = value;
      return this;
    }

    private boolean hasCount;
    private int count_ = 0;
    public boolean hasCount() { return hasCount; }
    public int getCount() { return count_; }
    public EventRecord setCount(int value) {
      hasCount = true;
      count_ = value;
      return this;
    }

    /**
     * Merges the stream into this instance instead of resetting it: fields absent from the input
     * keep their current values and presence flags, and a field that appears twice keeps the last
     * value read. Returns this, which parseFrom casts back to EventRecord.
     */
    public EventRecord mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        // Java matches a case label regardless of where it sits, so the default branch written
        // before the numbered cases still only handles tags that no case lists.
        switch (tag) {
          // Field numbers start at 1, so no field can produce tag 0; reading it ends the loop and
          // returns the message built so far.
          case 0:
            return this;
          default: {
            // When parseUnknownField reports false the method returns at once and leaves any later
            // input unread; when it reports true the loop goes on to the next tag.
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10. Tag 18 below
          // is field 2 the same way: (2 << 3) | 2 = 18.
          case 10: {
            setName(input.readString());
            break;
          }
          case 18: {
            setLabel(input.readString());
            break;
          }
          // Tag 24 is field 3 with wire type 0 (varint): (3 << 3) | 0 = 24. Tags 32, 40 and 48 are
          // fields 4, 5 and 6 by the same rule.
          case 24: {
            setStartTime(input.readInt64());
            break;
          }
          case 32: {
            setEndTime(input.readInt64());
            break;
          }
          case 40: {
            setEnabled(input.readBool());
            break;
          }
          case 48: {
            setCount(input.readInt32());
            break;
          }
        }
      }
    }

    /**
     * Lets code that holds only a ProtoMessage parse into this type; it delegates to the typed
     * mergeFrom and returns the same instance.
     */
    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * Field numbers here must equal those decoded in mergeFrom (tag >> 3) and those used in
     * getSerializedSize; if they drift apart, a written message reads back into the wrong fields
     * or its computed size disagrees with the bytes written.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasName()) {
        output.writeString(1, getName());
      }
      if (hasLabel()) {
        output.writeString(2, getLabel());
      }
      if (hasStartTime()) {
        output.writeInt64(3, getStartTime());
      }
      if (hasEndTime()) {
        output.writeInt64(4, getEndTime());
      }
      if (hasEnabled()) {
        output.writeBool(5, getEnabled());
      }
      if (hasCount()) {
        output.writeInt32(6, getCount());
      }
    }

    /**
     * -1 marks "not computed yet"; a computed size is never negative, so a negative value is the
     * only thing that triggers computing. Setters leave it unchanged, so after changing fields
     * getSerializedSize has to run again to refresh it.
     */
    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * Always recomputes from the present fields and overwrites cachedSize. With no field set the
     * result is 0; with only count set it is just computeInt32Size(6, count).
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasName()) {
        size += CodedOutput
          .computeStringSize(1, getName());
      }
      if (hasLabel()) {
        size += CodedOutput
          .computeStringSize(2, getLabel());
      }
      if (hasStartTime()) {
        size += CodedOutput
          .computeInt64Size(3, getStartTime());
      }
      if (hasEndTime()) {
        size += CodedOutput
          .computeInt64Size(4, getEndTime());
      }
      if (hasEnabled()) {
        size += CodedOutput
          .computeBoolSize(5, getEnabled());
      }
      if (hasCount()) {
        size += CodedOutput
          .computeInt32Size(6, getCount());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Builds a fresh instance, fills it through the byte-array mergeFrom inherited from
     * ProtoMessage, and casts the ProtoMessage it returns back to EventRecord.
     */
    public static EventRecord parseFrom(byte[] data) {
      return (EventRecord) new EventRecord().mergeFrom(data);
    }
  }

  /**
   * Four optional scalar fields numbered 1, 3, 4 and 5; number 2 is not used, so a field-2 tag in
   * the stream goes to parseUnknownField. TaggedItem, CommandMessage and WrappedPayload embed this
   * type as a sub-message.
   */
  public static final class StatusFlags extends ProtoMessage {
    private boolean hasActive;
    private boolean active_ = false;
    public boolean hasActive() { return hasActive; }
    public boolean getActive() { return active_; }
    public StatusFlags setActive(boolean value) {
      hasActive = true;
      active_ = value;
      return this;
    }

    private boolean hasLevel;
    private int level_ = 0;
    public boolean hasLevel() { return hasLevel; }
    public int getLevel() { return level_; }
    public StatusFlags setLevel(int value) {
      hasLevel = true;
      level_ = value;
      return this;
    }

    private boolean hasCount;
    private int count_ = 0;
    public boolean hasCount() { return hasCount; }
    public int getCount() { return count_; }
    public StatusFlags setCount(int value) {
      hasCount = true;
      count_ = value;
      return this;
    }

    private boolean hasScore;
    private int score_ = 0;
    public boolean hasScore() { return hasScore; }
    public int getScore() { return score_; }
    public StatusFlags setScore(int value) {
      hasScore = true;
      score_ = value;
      return this;
    }

    /**
     * Same merge loop as the other types; when embedded, it is driven by readMessage on the
     * enclosing message's input, and its result is installed by the enclosing setter.
     */
    public StatusFlags mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is field 1 as a varint: (1 << 3) | 0 = 8. There is no case for 16 (field 2);
          // tags 24, 32 and 40 are fields 3, 4 and 5.
          case 8: {
            setActive(input.readBool());
            break;
          }
          case 24: {
            setLevel(input.readInt32());
            break;
          }
          case 32: {
            setCount(input.readInt32());
            break;
          }
          case 40: {
            setScore(input.readInt32());
            break;
          }
        }
      }
    }

    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * Writes fields 1, 3, 4 and 5 in ascending order, matching the numbers mergeFrom decodes; a
     * field numbered 2 is never emitted.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasActive()) {
        output.writeBool(1, getActive());
      }
      if (hasLevel()) {
        output.writeInt32(3, getLevel());
      }
      if (hasCount()) {
        output.writeInt32(4, getCount());
      }
      if (hasScore()) {
        output.writeInt32(5, getScore());
      }
    }

    /**
     * Negative until the first size computation; the enclosing message's size sums may depend on
     * this value, so it has to be current when the parent is sized.
     */
    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * Sums only present fields; a StatusFlags with nothing set sizes to 0 and contributes only its
     * field header and length inside a parent.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasActive()) {
        size += CodedOutput
          .computeBoolSize(1, getActive());
      }
      if (hasLevel()) {
        size += CodedOutput
          .computeInt32Size(3, getLevel());
      }
      if (hasCount()) {
        size += CodedOutput
          .computeInt32Size(4, getCount());
      }
      if (hasScore()) {
        size += CodedOutput
          .computeInt32Size(5, getScore());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Fresh instance plus the inherited byte-array mergeFrom, cast back to StatusFlags.
     */
    public static StatusFlags parseFrom(byte[] data) {
      return (StatusFlags) new StatusFlags().mergeFrom(data);
    }
  }

  /**
   * Three optional string fields, 1 to 3, all length-delimited; the layout matches EventRecord's
   * first two fields plus a value string.
   */
  public static final class ConfigItem extends ProtoMessage {
    private boolean hasName;
    private String name_ = "";
    public boolean hasName() { return hasName; }
    public String getName() { return name_; }
    public ConfigItem setName(String value) {
      hasName = true;
      name_ = value;
      return this;
    }

    private boolean hasLabel;
    private String label_ = "";
    public boolean hasLabel() { return hasLabel; }
    public String getLabel() { return label_; }
    public ConfigItem setLabel(String value) {
      hasLabel = true;
      label_ = value;
      return this;
    }

    private boolean hasValue;
    private String value_ = "";
    public boolean hasValue() { return hasValue; }
    public String getValue() { return value_; }
    public ConfigItem setValue(String value) {
      hasValue = true;
      value_ = value;
      return this;
    }

    /**
     * Unlisted tags, including any varint fields, go to parseUnknownField; the three cases cover
     * only the strings.
     */
    public ConfigItem mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            setName(input.readString());
            break;
          }
          case 18: {
            setLabel(input.readString());
            break;
          }
          // Tag 26 is field 3, length-delimited: (3 << 3) | 2 = 26.
          case 26: {
            setValue(input.readString());
            break;
          }
        }
      }
    }

    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * Emits name, label and value in field order 1, 2, 3, each only when its flag is set.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasName()) {
        output.writeString(1, getName());
      }
      if (hasLabel()) {
        output.writeString(2, getLabel());
      }
      if (hasValue()) {
        output.writeString(3, getValue());
      }
    }

    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For a ConfigItem with only value set, the total is computeStringSize(3, value) and the other
     * two terms are skipped.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasName()) {
        size += CodedOutput
          .computeStringSize(1, getName());
      }
      if (hasLabel()) {
        size += CodedOutput
          .computeStringSize(2, getLabel());
      }
      if (hasValue()) {
        size += CodedOutput
          .computeStringSize(3, getValue());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Fresh instance filled by the inherited byte-array mergeFrom and cast back to ConfigItem.
     */
    public static ConfigItem parseFrom(byte[] data) {
      return (ConfigItem) new ConfigItem().mergeFrom(data);
    }
  }

  /**
   * Pairs a signed 32-bit number (field 1) with a string (field 2); the two use different wire
   * types, so their tags differ by more than one field step.
   */
  public static final class CountedText extends ProtoMessage {
    private boolean hasValue;
    private int value_ = 0;
    public boolean hasValue() { return hasValue; }
    public int getValue() { return value_; }
    public CountedText setValue(int value) {
      hasValue = true;
      value_ = value;
      return this;
    }

    private boolean hasText;
    private String text_ = "";
    public boolean hasText() { return hasText; }
    public String getText() { return text_; }
    public CountedText setText(String value) {
      hasText = true;
      text_ = value;
      return this;
    }

    /**
     * Replaces value and text field by field; a message that carries only field 2 leaves any
     * earlier value and hasValue untouched.
     */
    public CountedText mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is field 1 as a varint, (1 << 3) | 0; tag 18 below is field 2 length-delimited,
          // (2 << 3) | 2.
          case 8: {
            setValue(input.readInt32());
            break;
          }
          case 18: {
            setText(input.readString());
            break;
          }
        }
      }
    }

    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * Writes the number before the text so output stays in field-number order.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasValue()) {
        output.writeInt32(1, getValue());
      }
      if (hasText()) {
        output.writeString(2, getText());
      }
    }

    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * Two terms at most: computeInt32Size for field 1 and computeStringSize for field 2.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasValue()) {
        size += CodedOutput
          .computeInt32Size(1, getValue());
      }
      if (hasText()) {
        size += CodedOutput
          .computeStringSize(2, getText());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Fresh instance, inherited byte-array mergeFrom, cast back to CountedText.
     */
    public static CountedText parseFrom(byte[] data) {
      return (CountedText) new CountedText().mergeFrom(data);
    }
  }

  /**
   * Two string fields plus a nested StatusFlags in field 3; the nested message is written and
   * sized through writeMessage and computeMessageSize.
   */
  public static final class TaggedItem extends ProtoMessage {
    private boolean hasName;
    private String name_ = "";
    public boolean hasName() { return hasName; }
    public String getName() { return name_; }
    public TaggedItem setName(String value) {
      hasName = true;
      name_ = value;
      return this;
    }

    private boolean hasTag;
    private String tag_ = "";
    public boolean hasTag() { return hasTag; }
    public String getTag() { return tag_; }
    public TaggedItem setTag(String value) {
      hasTag = true;
      tag_ = value;
      return this;
    }

    /**
     * detail_ starts null, so getDetail returns null until setDetail or a parsed field 3 installs
     * one; test hasDetail first.
     */
    private boolean hasDetail;
    private PushProtos.StatusFlags detail_ = null;
    public boolean hasDetail() { return hasDetail; }
    public PushProtos.StatusFlags getDetail() { return detail_; }
    /**
     * Rejects null so that hasDetail being true always comes with a non-null detail_, which
     * writeTo and getSerializedSize pass on without checking; since detail_ is private, this
     * setter is its only writer.
     */
    public TaggedItem setDetail(PushProtos.StatusFlags value) {
      if (value == null) {
        throw new NullPointerException();
      }
      hasDetail = true;
      detail_ = value;
      return this;
    }

    /**
     * Strings follow last-wins; the nested field follows replace-on-repeat, as the field-3 case
     * shows.
     */
    public TaggedItem mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            setName(input.readString());
            break;
          }
          case 18: {
            setTag(input.readString());
            break;
          }
          // Tag 26 is field 3, length-delimited. A new StatusFlags is filled by readMessage and
          // then installed, so a second field 3 in the stream replaces the earlier detail rather
          // than merging into it.
          case 26: {
            PushProtos.StatusFlags value = new PushProtos.StatusFlags();
            input.readMessage(value);
            setDetail(value);
            break;
          }
        }
      }
    }

    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * The nested detail is written last as field 3, after the two strings.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasName()) {
        output.writeString(1, getName());
      }
      if (hasTag()) {
        output.writeString(2, getTag());
      }
      if (hasDetail()) {
        output.writeMessage(3, getDetail());
      }
    }

    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * Adds computeMessageSize for the nested detail only when hasDetail is true, which keeps a
     * null detail_ out of the call.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasName()) {
        size += CodedOutput
          .computeStringSize(1, getName());
      }
      if (hasTag()) {
        size += CodedOutput
          .computeStringSize(2, getTag());
      }
      if (hasDetail()) {
        size += CodedOutput
          .computeMessageSize(3, getDetail());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Fresh instance, inherited byte-array mergeFrom, cast back to TaggedItem.
     */
    public static TaggedItem parseFrom(byte[] data) {
      return (TaggedItem) new TaggedItem().mergeFrom(data);
    }
  }

  /**
   * A bool (field 1) followed by three strings (fields 2 to 4).
   */
  public static final class DeviceInfo2 extends ProtoMessage {
    private boolean hasEnabled;
    private boolean enabled_ = false;
    public boolean hasEnabled() { return hasEnabled; }
    public boolean getEnabled() { return enabled_; }
    public DeviceInfo2 setEnabled(boolean value) {
      hasEnabled = true;
      enabled_ = value;
      return this;
    }

    private boolean hasClientId;
    private String clientId_ = "";
    public boolean hasClientId() { return hasClientId; }
    public String getClientId() { return clientId_; }
    public DeviceInfo2 setClientId(String value) {
      hasClientId = true;
      clientId_ = value;
      return this;
    }

    private boolean hasDeviceName;
    private String deviceName_ = "";
    public boolean hasDeviceName() { return hasDeviceName; }
    public String getDeviceName() { return deviceName_; }
    public DeviceInfo2 setDeviceName(String value) {
      hasDeviceName = true;
      deviceName_ = value;
      return this;
    }

    private boolean hasDeviceModel;
    private String deviceModel_ = "";
    public boolean hasDeviceModel() { return hasDeviceModel; }
    public String getDeviceModel() { return deviceModel_; }
    public DeviceInfo2 setDeviceModel(String value) {
      hasDeviceModel = true;
      deviceModel_ = value;
      return this;
    }

    /**
     * Tag 8 covers the bool; 18, 26 and 34 are fields 2, 3 and 4 length-delimited, so (4 << 3) | 2
     * = 34 for deviceModel.
     */
    public DeviceInfo2 mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // A bool travels as a varint, hence wire type 0 and tag (1 << 3) | 0 = 8.
          case 8: {
            setEnabled(input.readBool());
            break;
          }
          case 18: {
            setClientId(input.readString());
            break;
          }
          case 26: {
            setDeviceName(input.readString());
            break;
          }
          case 34: {
            setDeviceModel(input.readString());
            break;
          }
        }
      }
    }

    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * Order is enabled, clientId, deviceName, deviceModel, matching field numbers 1 to 4.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasEnabled()) {
        output.writeBool(1, getEnabled());
      }
      if (hasClientId()) {
        output.writeString(2, getClientId());
      }
      if (hasDeviceName()) {
        output.writeString(3, getDeviceName());
      }
      if (hasDeviceModel()) {
        output.writeString(4, getDeviceModel());
      }
    }

    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * The bool term comes from computeBoolSize and the rest from computeStringSize, one term per
     * present field.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasEnabled()) {
        size += CodedOutput
          .computeBoolSize(1, getEnabled());
      }
      if (hasClientId()) {
        size += CodedOutput
          .computeStringSize(2, getClientId());
      }
      if (hasDeviceName()) {
        size += CodedOutput
          .computeStringSize(3, getDeviceName());
      }
      if (hasDeviceModel()) {
        size += CodedOutput
          .computeStringSize(4, getDeviceModel());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Fresh instance, inherited byte-array mergeFrom, cast back to DeviceInfo2.
     */
    public static DeviceInfo2 parseFrom(byte[] data) {
      return (DeviceInfo2) new DeviceInfo2().mergeFrom(data);
    }
  }

  /**
   * Ten optional fields: an unsigned id (1), strings 2 to 4 and 6 to 8, signed ints priority (5)
   * and flags (10), and a nested StatusFlags extra (9).
   */
  public static final class CommandMessage extends ProtoMessage {
    /**
     * id is stored in a Java int although it is read and written as unsigned 32-bit, so wire
     * values above 2147483647 appear here as negative numbers.
     */
    private boolean hasId;
    private int id_ = 0;
    public boolean hasId() { return hasId; }
    public int getId() { return id_; }
    public CommandMessage setId(int value) {
      hasId = true;
      id_ = value;
      return this;
    }

    private boolean hasTitle;
    private String title_ = "";
    public boolean hasTitle() { return hasTitle; }
    public String getTitle() { return title_; }
    public CommandMessage setTitle(String value) {
      hasTitle = true;
      title_ = value;
      return this;
    }

    private boolean hasContent;
    private String content_ = "";
    public boolean hasContent() { return hasContent; }
    public String getContent() { return content_; }
    public CommandMessage setContent(String value) {
      hasContent = true;
      content_ = value;
      return this;
    }

    private boolean hasUrl;
    private String url_ = "";
    public boolean hasUrl() { return hasUrl; }
    public String getUrl() { return url_; }
    public CommandMessage setUrl(String value) {
      hasUrl = true;
      url_ = value;
      return this;
    }

    private boolean hasPriority;
    private int priority_ = 0;
    public boolean hasPriority() { return hasPriority; }
    public int getPriority() { return priority_; }
    public CommandMessage setPriority(int value) {
      hasPriority = true;
      priority_ = value;
      return this;
    }

    private boolean hasTag;
    private String tag_ = "";
    public boolean hasTag() { return hasTag; }
    public String getTag() { return tag_; }
    public CommandMessage setTag(String value) {
      hasTag = true;
      tag_ = value;
      return this;
    }

    private boolean hasSender;
    private String sender_ = "";
    public boolean hasSender() { return hasSender; }
    public String getSender() { return sender_; }
    public CommandMessage setSender(String value) {
      hasSender = true;
      sender_ = value;
      return this;
    }

    private boolean hasReceiver;
    private String receiver_ = "";
    public boolean hasReceiver() { return hasReceiver; }
    public String getReceiver() { return receiver_; }
    public CommandMessage setReceiver(String value) {
      hasReceiver = true;
      receiver_ = value;
      return this;
    }

    /**
     * extra_ is null until set, and setExtra refuses null, so hasExtra true always means a usable
     * extra_.
     */
    private boolean hasExtra;
    private PushProtos.StatusFlags extra_ = null;
    public boolean hasExtra() { return hasExtra; }
    public PushProtos.StatusFlags getExtra() { return extra_; }
    public CommandMessage setExtra(PushProtos.StatusFlags value) {
      if (value == null) {
        throw new NullPointerException();
      }
      hasExtra = true;
      extra_ = value;
      return this;
    }

    private boolean hasFlags;
    private int flags_ = 0;
    public boolean hasFlags() { return hasFlags; }
    public int getFlags() { return flags_; }
    public CommandMessage setFlags(int value) {
      hasFlags = true;
      flags_ = value;
      return this;
    }

    /**
     * Dispatches ten tags; each scalar case is last-wins and the field-9 case builds a fresh
     * StatusFlags, so a repeated field 9 replaces the previous extra.
     */
    public CommandMessage mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is field 1 as a varint; it uses readUInt32, paired with writeUInt32 and
          // computeUInt32Size, so the unsigned encoding is the same on every path.
          case 8: {
            setId(input.readUInt32());
            break;
          }
          case 18: {
            setTitle(input.readString());
            break;
          }
          case 26: {
            setContent(input.readString());
            break;
          }
          case 34: {
            setUrl(input.readString());
            break;
          }
          case 40: {
            setPriority(input.readInt32());
            break;
          }
          // Tag 50 is field 6 length-delimited: (6 << 3) | 2 = 50. Tags 58 and 66 are fields 7 and
          // 8.
          case 50: {
            setTag(input.readString());
            break;
          }
          case 58: {
            setSender(input.readString());
            break;
          }
          case 66: {
            setReceiver(input.readString());
            break;
          }
          // Tag 74 is field 9 length-delimited: (9 << 3) | 2 = 74; the sub-message is parsed in
          // full before setExtra installs it.
          case 74: {
            PushProtos.StatusFlags value = new PushProtos.StatusFlags();
            input.readMessage(value);
            setExtra(value);
            break;
          }
          // Tag 80 is field 10 as a varint: (10 << 3) | 0 = 80.
          case 80: {
            setFlags(input.readInt32());
            break;
          }
        }
      }
    }

    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * Writes fields 1 to 10 in order; id goes through writeUInt32 while priority and flags go
     * through writeInt32, matching how mergeFrom reads each one.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasId()) {
        output.writeUInt32(1, getId());
      }
      if (hasTitle()) {
        output.writeString(2, getTitle());
      }
      if (hasContent()) {
        output.writeString(3, getContent());
      }
      if (hasUrl()) {
        output.writeString(4, getUrl());
      }
      if (hasPriority()) {
        output.writeInt32(5, getPriority());
      }
      if (hasTag()) {
        output.writeString(6, getTag());
      }
      if (hasSender()) {
        output.writeString(7, getSender());
      }
      if (hasReceiver()) {
        output.writeString(8, getReceiver());
      }
      if (hasExtra()) {
        output.writeMessage(9, getExtra());
      }
      if (hasFlags()) {
        output.writeInt32(10, getFlags());
      }
    }

    /**
     * Same caching rule as the other types: -1 until computed, and not refreshed by setters.
     */
    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * Each term uses the same encoder family as writeTo for that field (UInt32 for id, Int32 for
     * priority and flags, Message for extra), so the total matches the bytes written.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasId()) {
        size += CodedOutput
          .computeUInt32Size(1, getId());
      }
      if (hasTitle()) {
        size += CodedOutput
          .computeStringSize(2, getTitle());
      }
      if (hasContent()) {
        size += CodedOutput
          .computeStringSize(3, getContent());
      }
      if (hasUrl()) {
        size += CodedOutput
          .computeStringSize(4, getUrl());
      }
      if (hasPriority()) {
        size += CodedOutput
          .computeInt32Size(5, getPriority());
      }
      if (hasTag()) {
        size += CodedOutput
          .computeStringSize(6, getTag());
      }
      if (hasSender()) {
        size += CodedOutput
          .computeStringSize(7, getSender());
      }
      if (hasReceiver()) {
        size += CodedOutput
          .computeStringSize(8, getReceiver());
      }
      if (hasExtra()) {
        size += CodedOutput
          .computeMessageSize(9, getExtra());
      }
      if (hasFlags()) {
        size += CodedOutput
          .computeInt32Size(10, getFlags());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * Eleven optional fields: signed type (1), unsigned 64-bit id (2), strings 3 to 7 and 11, and
   * signed ints priority, notifyType and passThrough (8 to 10).
   */
  public static final class PushMessage extends ProtoMessage {
    private boolean hasType;
    private int type_ = 0;
    public boolean hasType() { return hasType; }
    public int getType() { return type_; }
    public PushMessage setType(int value) {
      hasType = true;
      type_ = value;
      return this;
    }

    private boolean hasId;
    /**
     * id is a Java long read and written as unsigned 64-bit, so values above Long.MAX_VALUE show
     * up as negative longs.
     */
    private long id_ = 0L;
    public boolean hasId() { return hasId; }
    public long getId() { return id_; }
    public PushMessage setId(long value) {
      hasId = true;
      id_ = value;
      return this;
    }

    private boolean hasTitle;
    private String title_ = "";
    public boolean hasTitle() { return hasTitle; }
    public String getTitle() { return title_; }
    public PushMessage setTitle(String value) {
      hasTitle = true;
      title_ = value;
      return this;
    }

    private boolean hasBody;
    private String body_ = "";
    public boolean hasBody() { return hasBody; }
    public String getBody() { return body_; }
    public PushMessage setBody(String value) {
      hasBody = true;
      body_ = value;
      return this;
    }

    private boolean hasUrl;
    private String url_ = "";
    public boolean hasUrl() { return hasUrl; }
    public String getUrl() { return url_; }
    public PushMessage setUrl(String value) {
      hasUrl = true;
      url_ = value;
      return this;
    }

    private boolean hasImageUrl;
    private String imageUrl_ = "";
    public boolean hasImageUrl() { return hasImageUrl; }
    public String getImageUrl() { return imageUrl_; }
    public PushMessage setImageUrl(String value) {
      hasImageUrl = true;
      imageUrl_ = value;
      return this;
    }
    /**
     * The only clear method in the file: it drops presence and restores the empty default, so
     * writeTo and getSerializedSize skip field 6 afterwards; cachedSize is left as it was.
     */
    public PushMessage clearImageUrl() {
      hasImageUrl = false;
      imageUrl_ = "";
      return this;
    }

    private boolean hasChannel;
    private String channel_ = "";
    public boolean hasChannel() { return hasChannel; }
    public String getChannel() { return channel_; }
    public PushMessage setChannel(String value) {
      hasChannel = true;
      channel_ = value;
      return this;
    }

    private boolean hasPriority;
    /**
     * Defaults to 1, not 0: getPriority returns 1 on a message that never set or parsed a
     * priority, while hasPriority stays false and writeTo omits field 8.
     */
    private int priority_ = 1;
    public boolean hasPriority() { return hasPriority; }
    public int getPriority() { return priority_; }
    public PushMessage setPriority(int value) {
      hasPriority = true;
      priority_ = value;
      return this;
    }

    private boolean hasNotifyType;
    private int notifyType_ = 0;
    public boolean hasNotifyType() { return hasNotifyType; }
    public int getNotifyType() { return notifyType_; }
    public PushMessage setNotifyType(int value) {
      hasNotifyType = true;
      notifyType_ = value;
      return this;
    }

    private boolean hasPassThrough;
    private int passThrough_ = 0;
    public boolean hasPassThrough() { return hasPassThrough; }
    public int getPassThrough() { return passThrough_; }
    public PushMessage setPassThrough(int value) {
      hasPassThrough = true;
      passThrough_ = value;
      return this;
    }

    private boolean hasExtraData;
    private String extraData_ = "";
    public boolean hasExtraData() { return hasExtraData; }
    public String getExtraData() { return extraData_; }
    public PushMessage setExtraData(String value) {
      hasExtraData = true;
      extraData_ = value;
      return this;
    }

    /**
     * Merge loop for eleven tags; scalar cases overwrite, so the last occurrence of a field wins,
     * and the imageUrl set here can later be undone with clearImageUrl.
     */
    public PushMessage mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 8 is field 1 as a varint; tag 16 below is field 2 as a varint, (2 << 3) | 0 = 16,
          // read as unsigned 64-bit.
          case 8: {
            setType(input.readInt32());
            break;
          }
          case 16: {
            setId(input.readUInt64());
            break;
          }
          // Tags 26, 34, 42, 50 and 58 are fields 3 to 7, all length-delimited: for example (5 <<
          // 3) | 2 = 42 for url.
          case 26: {
            setTitle(input.readString());
            break;
          }
          case 34: {
            setBody(input.readString());
            break;
          }
          case 42: {
            setUrl(input.readString());
            break;
          }
          case 50: {
            setImageUrl(input.readString());
            break;
          }
          case 58: {
            setChannel(input.readString());
            break;
          }
          // Tags 64, 72 and 80 are fields 8, 9 and 10 as varints: (8 << 3) | 0 = 64.
          case 64: {
            setPriority(input.readInt32());
            break;
          }
          case 72: {
            setNotifyType(input.readInt32());
            break;
          }
          case 80: {
            setPassThrough(input.readInt32());
            break;
          }
          // Tag 90 is field 11 length-delimited: (11 << 3) | 2 = 90.
          case 90: {
            setExtraData(input.readString());
            break;
          }
        }
      }
    }

    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * Writes fields 1 to 11 in order; id uses writeUInt64 to match readUInt64 in mergeFrom.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasType()) {
        output.writeInt32(1, getType());
      }
      if (hasId()) {
        output.writeUInt64(2, getId());
      }
      if (hasTitle()) {
        output.writeString(3, getTitle());
      }
      if (hasBody()) {
        output.writeString(4, getBody());
      }
      if (hasUrl()) {
        output.writeString(5, getUrl());
      }
      if (hasImageUrl()) {
        output.writeString(6, getImageUrl());
      }
      if (hasChannel()) {
        output.writeString(7, getChannel());
      }
      if (hasPriority()) {
        output.writeInt32(8, getPriority());
      }
      if (hasNotifyType()) {
        output.writeInt32(9, getNotifyType());
      }
      if (hasPassThrough()) {
        output.writeInt32(10, getPassThrough());
      }
      if (hasExtraData()) {
        output.writeString(11, getExtraData());
      }
    }

    /**
     * -1 until the first size computation; clearImageUrl and the setters do not reset it.
     */
    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * Sums the same eleven conditional terms writeTo emits; a cleared imageUrl contributes nothing
     * because hasImageUrl is false.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasType()) {
        size += CodedOutput
          .computeInt32Size(1, getType());
      }
      if (hasId()) {
        size += CodedOutput
          .computeUInt64Size(2, getId());
      }
      if (hasTitle()) {
        size += CodedOutput
          .computeStringSize(3, getTitle());
      }
      if (hasBody()) {
        size += CodedOutput
          .computeStringSize(4, getBody());
      }
      if (hasUrl()) {
        size += CodedOutput
          .computeStringSize(5, getUrl());
      }
      if (hasImageUrl()) {
        size += CodedOutput
          .computeStringSize(6, getImageUrl());
      }
      if (hasChannel()) {
        size += CodedOutput
          .computeStringSize(7, getChannel());
      }
      if (hasPriority()) {
        size += CodedOutput
          .computeInt32Size(8, getPriority());
      }
      if (hasNotifyType()) {
        size += CodedOutput
          .computeInt32Size(9, getNotifyType());
      }
      if (hasPassThrough()) {
        size += CodedOutput
          .computeInt32Size(10, getPassThrough());
      }
      if (hasExtraData()) {
        size += CodedOutput
          .computeStringSize(11, getExtraData());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * A raw byte payload (field 1) plus a nested StatusFlags named extension (field 2).
   */
  public static final class WrappedPayload extends ProtoMessage {
    private boolean hasPayload;
    /**
     * Starts as ProtoBytes.EMPTY rather than null, so getPayload returns that empty value while no
     * payload is set.
     */
    private ProtoBytes payload_ = ProtoBytes.EMPTY;
    public boolean hasPayload() { return hasPayload; }
    public ProtoBytes getPayload() { return payload_; }
    public WrappedPayload setPayload(ProtoBytes value) {
      hasPayload = true;
      payload_ = value;
      return this;
    }

    private boolean hasExtension;
    /**
     * null until setExtension or a parsed field 2 installs a StatusFlags; setExtension refuses
     * null, so hasExtension true means a usable value.
     */
    private PushProtos.StatusFlags extension_ = null;
    public boolean hasExtension() { return hasExtension; }
    public PushProtos.StatusFlags getExtension() { return extension_; }
    public WrappedPayload setExtension(PushProtos.StatusFlags value) {
      if (value == null) {
        throw new NullPointerException();
      }
      hasExtension = true;
      extension_ = value;
      return this;
    }

    /**
     * Two known tags; the nested case builds a fresh StatusFlags each time, so a repeated field 2
     * replaces the earlier extension.
     */
    public WrappedPayload mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1 length-delimited, read as bytes; tag 18 is field 2 length-delimited,
          // read as a sub-message.
          case 10: {
            setPayload(input.readBytes());
            break;
          }
          case 18: {
            PushProtos.StatusFlags value = new PushProtos.StatusFlags();
            input.readMessage(value);
            setExtension(value);
            break;
          }
        }
      }
    }

    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * Payload first, then the nested message, matching field numbers 1 and 2.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasPayload()) {
        output.writeBytes(1, getPayload());
      }
      if (hasExtension()) {
        output.writeMessage(2, getExtension());
      }
    }

    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * computeBytesSize for the payload and computeMessageSize for the extension, each only when
     * present.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasPayload()) {
        size += CodedOutput
          .computeBytesSize(1, getPayload());
      }
      if (hasExtension()) {
        size += CodedOutput
          .computeMessageSize(2, getExtension());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Fresh instance, inherited byte-array mergeFrom, cast back to WrappedPayload.
     */
    public static WrappedPayload parseFrom(byte[] data) {
      return (WrappedPayload) new WrappedPayload().mergeFrom(data);
    }
  }

  /**
   * Holds only a raw byte payload as field 1, with the same number and wire type as
   * WrappedPayload's payload; a WrappedPayload's field 2 would reach this type's
   * parseUnknownField.
   */
  public static final class PayloadWrapper extends ProtoMessage {
    private boolean hasPayload;
    private ProtoBytes payload_ = ProtoBytes.EMPTY;
    public boolean hasPayload() { return hasPayload; }
    public ProtoBytes getPayload() { return payload_; }
    public PayloadWrapper setPayload(ProtoBytes value) {
      hasPayload = true;
      payload_ = value;
      return this;
    }

    /**
     * One known tag; any other non-zero tag goes to parseUnknownField.
     */
    public PayloadWrapper mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1 length-delimited: (1 << 3) | 2 = 10.
          case 10: {
            setPayload(input.readBytes());
            break;
          }
        }
      }
    }

    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * Writes nothing when no payload was set, so an empty wrapper serializes to zero bytes per
     * getSerializedSize.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasPayload()) {
        output.writeBytes(1, getPayload());
      }
    }

    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * Either 0 or the single computeBytesSize term for field 1.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasPayload()) {
        size += CodedOutput
          .computeBytesSize(1, getPayload());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Fresh instance, inherited byte-array mergeFrom, cast back to PayloadWrapper.
     */
    public static PayloadWrapper parseFrom(byte[] data) {
      return (PayloadWrapper) new PayloadWrapper().mergeFrom(data);
    }
  }

  /**
   * Six optional string fields numbered 1 to 6, all length-delimited.
   */
  public static final class AppInfo extends ProtoMessage {
    private boolean hasAppId;
    private String appId_ = "";
    public boolean hasAppId() { return hasAppId; }
    public String getAppId() { return appId_; }
    public AppInfo setAppId(String value) {
      hasAppId = true;
      appId_ = value;
      return this;
    }

    private boolean hasAppVersion;
    private String appVersion_ = "";
    public boolean hasAppVersion() { return hasAppVersion; }
    public String getAppVersion() { return appVersion_; }
    public AppInfo setAppVersion(String value) {
      hasAppVersion = true;
      appVersion_ = value;
      return this;
    }

    private boolean hasChannel;
    private String channel_ = "";
    public boolean hasChannel() { return hasChannel; }
    public String getChannel() { return channel_; }
    public AppInfo setChannel(String value) {
      hasChannel = true;
      channel_ = value;
      return this;
    }

    private boolean hasModel;
    private String model_ = "";
    public boolean hasModel() { return hasModel; }
    public String getModel() { return model_; }
    public AppInfo setModel(String value) {
      hasModel = true;
      model_ = value;
      return this;
    }

    private boolean hasRegion;
    private String region_ = "";
    public boolean hasRegion() { return hasRegion; }
    public String getRegion() { return region_; }
    public AppInfo setRegion(String value) {
      hasRegion = true;
      region_ = value;
      return this;
    }

    private boolean hasToken;
    private String token_ = "";
    public boolean hasToken() { return hasToken; }
    public String getToken() { return token_; }
    public AppInfo setToken(String value) {
      hasToken = true;
      token_ = value;
      return this;
    }

    /**
     * Tags step by 8 from 10 to 50, one per field number, since every field shares wire type 2.
     */
    public AppInfo mergeFrom(CodedInput input) {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1: (1 << 3) | 2; tag 50 below is field 6: (6 << 3) | 2 = 50.
          case 10: {
            setAppId(input.readString());
            break;
          }
          case 18: {
            setAppVersion(input.readString());
            break;
          }
          case 26: {
            setChannel(input.readString());
            break;
          }
          case 34: {
            setModel(input.readString());
            break;
          }
          case 42: {
            setRegion(input.readString());
            break;
          }
          case 50: {
            setToken(input.readString());
            break;
          }
        }
      }
    }

    @Override
    public ProtoMessage mergeFromInput(CodedInput input) {
      return mergeFrom(input);
    }

    /**
     * Writes appId through token in field order 1 to 6, skipping any field whose flag is false.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
      if (hasAppId()) {
        output.writeString(1, getAppId());
      }
      if (hasAppVersion()) {
        output.writeString(2, getAppVersion());
      }
      if (hasChannel()) {
        output.writeString(3, getChannel());
      }
      if (hasModel()) {
        output.writeString(4, getModel());
      }
      if (hasRegion()) {
        output.writeString(5, getRegion());
      }
      if (hasToken()) {
        output.writeString(6, getToken());
      }
    }

    /**
     * -1 until getSerializedSize runs; later setters do not reset it.
     */
    private int cachedSize = -1;
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        // getSerializedSize sets cachedSize
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * One computeStringSize term per present field; with only appId and token set the total is the
     * sum of the terms for fields 1 and 6.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasAppId()) {
        size += CodedOutput
          .computeStringSize(1, getAppId());
      }
      if (hasAppVersion()) {
        size += CodedOutput
          .computeStringSize(2, getAppVersion());
      }
      if (hasChannel()) {
        size += CodedOutput
          .computeStringSize(3, getChannel());
      }
      if (hasModel()) {
        size += CodedOutput
          .computeStringSize(4, getModel());
      }
      if (hasRegion()) {
        size += CodedOutput
          .computeStringSize(5, getRegion());
      }
      if (hasToken()) {
        size += CodedOutput
          .computeStringSize(6, getToken());
      }
      cachedSize = size;
      return size;
    }
  }
}
