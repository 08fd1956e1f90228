package com.google.zxing.oned;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

import java.util.EnumMap;
import java.util.Map;

final class UPCEANExtensionSupport {
  private static final int[] a = new int[] {1, 1, 2};

  private static final int[] b = new int[] {
      0x18, 0x14, 0x12, 0x11, 0x0C, 0x06, 0x03, 0x0A, 0x09, 0x05
  };

  /**
   * These buffers are reused across calls, so one instance must not decode on two threads at once.
   */
  private final int[] c = new int[4];
  private final StringBuilder d = new StringBuilder();

  Result decodeRow(int rowNumber, BitArray row, int extensionStartRange) throws NotFoundException {
    int[] extensionStart = UPCEANReader.findGuardPattern(row, extensionStartRange, false, a);

    StringBuilder result = d;
    result.setLength(0);
    int end = a(row, extensionStart, result);

    String resultString = result.toString();
    Map<ResultMetadataType, Object> extensionData = a(resultString);

    // The first point sits midway across the start guard and the second at the end offset.
    ResultPoint[] resultPoints = new ResultPoint[] {
        new ResultPoint((extensionStart[0] + extensionStart[1]) / 2.0f, rowNumber),
        new ResultPoint(end, rowNumber)
    };

    Result extensionResult =
        new Result(
                resultString,
                null,
                resultPoints,
                BarcodeFormat.UPC_EAN_EXTENSION);
    if (extensionData != null) {
      extensionResult.putAllMetadata(extensionData);
    }
    return extensionResult;
  }

  int a(BitArray row, int[] startRange, StringBuilder resultString)
      throws NotFoundException {

    int[] counters = c;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.getSize();
    int rowOffset = startRange[1];

    int checkParity = 0;

    // Stops early when the row ends, and the length check below then rejects the result.
    for (int x = 0; x < 5 && rowOffset < end; x++) {
      int bestMatch = UPCEANReader.decodeDigit(row, counters, rowOffset, UPCEANReader.L_AND_G_PATTERNS);
      // Values of 10 or more mark the other parity, and the digit is the value modulo 10.
      resultString.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // The first digit's parity goes to bit 4 and the fifth digit's to bit 0.
        checkParity |= 1 << (4 - x);
      }
      if (x != 4) {
        // Read off separator if not last
        rowOffset = row.getNextUnset(row.getNextSet(rowOffset));
      }
    }

    // Only five-digit extensions are accepted here.
    if (resultString.length() != 5) {
      throw NotFoundException.getNotFoundInstance();
    }

    int checkDigit = a(checkParity);
    int extensionChecksum = a((CharSequence) resultString.toString());
    if (extensionChecksum != checkDigit) {
      throw NotFoundException.getNotFoundInstance();
    }

    return rowOffset;
  }

  /**
   * Weights from the left are 3,9,3,9,3. For "52495": (5+4+5)*3 + (2+9)*9 = 141, so the result is
   * 1.
   */
  private static int a(CharSequence s) {
    int length = s.length();
    int sum = 0;
    for (int i = length - 2; i >= 0; i -= 2) {
      sum += s.charAt(i) - '0';
    }
    sum *= 3;
    for (int i = length - 1; i >= 0; i -= 2) {
      sum += s.charAt(i) - '0';
    }
    sum *= 3;
    return sum % 10;
  }

  /**
   * The check digit is the index of the entry equal to the parity bits. No match means no
   * extension.
   */
  private static int a(int lgPatternFound) throws NotFoundException {
    for (int d = 0; d < 10; d++) {
      if (lgPatternFound == b[d]) {
        return d;
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

  private static Map<ResultMetadataType, Object> a(String s) {
    EnumMap<ResultMetadataType, Object> metadata = null;

    switch (s.length()) {
      case 2:
        ResultMetadataType issueNumberType = ResultMetadataType.ISSUE_NUMBER;
        Object issueNumber = b(s);
        if (issueNumber != null) {
          metadata = new EnumMap<ResultMetadataType, Object>(ResultMetadataType.class);
          metadata.put(issueNumberType, issueNumber);
        }
        break;      
      case 5:
        ResultMetadataType suggestedPriceType = ResultMetadataType.SUGGESTED_PRICE;
        Object suggestedPrice = c(s);
        if (suggestedPrice != null) {
          metadata = new EnumMap<ResultMetadataType, Object>(ResultMetadataType.class);
          metadata.put(suggestedPriceType, suggestedPrice);
        }
        break;
      default:
        // ignore other lengths
    }

    return metadata;
  }


  /**
   * Leading zeros are dropped, so "05" gives 5.
   */
  private static Integer b(String s) {
    return Integer.valueOf(s);
  }

  /**
   * The last four digits are hundredths: "52495" gives "$24.95" and "00005" gives "£0.05".
   */
  private static String c(String s) {
    String currency;
    switch (s.charAt(0)) {
      case '0':
        currency = "\u00a3"; 
        break;
      case '5':
        currency = "$"; 
        break;
      case '9':
        // Returns null for "90000", which leaves the result without price metadata.
        if ("90000".equals(s)) {
          return null;
        }
        if ("99991".equals(s)) {
          return "0.00";
        }
        if ("99990".equals(s)) {
          return "Used";
        }
        currency = ""; 
        break;
      default:
        currency = "";
        break;
    }
    int rawAmount = Integer.parseInt(s.substring(1));
    String decimal = String.valueOf(rawAmount / 100);
    int lastPart = rawAmount % 100;
    decimal += "." + (lastPart < 10 ? ("0" + lastPart) : String.valueOf(lastPart));
    return currency + decimal;
  }

}
