/*
 * Every class here is empty: no properties, constructor parameters or methods, so instances carry
 * no data.
 */
package com.cytaria.accounting.carefree.bean

// 接口声明中用到的其他数据类

class AgreementEntry

class AllLocalBillCommitBean

class BudgetBean

class CancelPasswordBean

class ChangeNameBean

class CreateBudgetBean

class DateBean

class HomeBillBean

class MobileOneClickAuthRequest

class QuerySecurityBean

class SearchBillBean

class SetPasswordBean

class SettingSecureBean

class UpdateBean

class UpdateRequest

class WxAuthBindMobileRequest

class YearBill

class Setbean
