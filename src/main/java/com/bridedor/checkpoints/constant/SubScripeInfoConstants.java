/*
 * Mobile operator names with their service and operator ids; Ooredoo has a name only, with no ids.
 */
package com.bridedor.checkpoints.constant;

public interface SubScripeInfoConstants {
     String wataniya_name = "Wataniya Mobile";
     String Jawwal_name = "JAWWAL";
     String Ooredoo = "Ooredoo";
     int wataniya_service_id = 4056;
     int jawwal_service_id = 4061;
     int wataniya_operator_id = 58;
     int jawwal_operator_id = 59;
}
