package com.rentatix.aurasmasdk;

import com.rentatix.aurasmasdk.annotations.JniObject;

/**
 * Represents an issue uncovered by the image assessment, separating an error code and description.
 *
 */
@JniObject
public class AssessmentResult {

  /**
   *
   * @param error the intermediate error.
   * @param errorDescription an issue description.
   */
  public AssessmentResult(int error, String errorDescription) {
    // maps the native error code to an issue type and severity
    switch (error) {

      // Native error codes not listed here, including 0, fall to the default and become an Error
      // of type Unknown.
      case 2:
        severity = AssessmentIssueSeverity.Warning;
        type = AssessmentIssueType.RepeatedFeatures;
        break;

      case 4:
        severity = AssessmentIssueSeverity.Warning;
        type =  AssessmentIssueType.TooManyFeatures;
        break;

      case 5:
        severity = AssessmentIssueSeverity.Warning;
        type =  AssessmentIssueType.TooFewFeatures;
        break;

      case 6:
        severity = AssessmentIssueSeverity.Error;
        type = AssessmentIssueType.ImageContrast;
        break;

      // Codes 10 to 12 all collapse to a single ImageSize error, so the distinction between them
      // is lost here.
      case 10:
      case 11:
      case 12:
        severity = AssessmentIssueSeverity.Error;
        type =  AssessmentIssueType.ImageSize;
        break;

      case 32:
      case 33:
      case 34:
      case 35:
        severity = AssessmentIssueSeverity.Warning;
        type =  AssessmentIssueType.UnevenFeatureDistribution;
        break;

      // Code 50 shares the TooFewFeatures type with code 5 but is an Error rather than a Warning.
      case 50:
        severity = AssessmentIssueSeverity.Error;
        type =  AssessmentIssueType.TooFewFeatures;
        break;

      default:
        severity = AssessmentIssueSeverity.Error;
        type =  AssessmentIssueType.Unknown;

    }
    description = errorDescription;
  }

  public AssessmentIssueSeverity severity;
  public AssessmentIssueType type;
  public String description;
}
