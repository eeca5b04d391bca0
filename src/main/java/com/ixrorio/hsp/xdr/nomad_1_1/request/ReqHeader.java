package com.ixrorio.hsp.xdr.nomad_1_1.request;

/**
 * Request header of protocol 1.1: the same fields and bytes as the 1.2 one (transactionId,
 * memberNo, certData).
 */
public class ReqHeader extends com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader
{
}
